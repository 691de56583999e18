/*
 * Retrofit call that fetches candle data for one base/quote pair on a market, at one interval,
 * between start and end, sending type as the "from" query parameter.
 */
package com.ixvario.market.service;

import com.ixvario.market.model.TradingViewData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface KlineService {
    @GET("/kline/query_unite_candle_data")
    Call<TradingViewData> getTradingViewData(
            @Query("base") String base,
            @Query("quote") String quote,
            @Query("market") String market,
            @Query("interval") String interval,
            @Query("start") long start,
            @Query("end") long end,
            @Query("from") String type);
}
