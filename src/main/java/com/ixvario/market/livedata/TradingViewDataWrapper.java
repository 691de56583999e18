/*
 * Holds the accumulated history prices for one chart parameter set, oldest first, and decides
 * which time window to fetch next. mergeData folds each fetched batch into the list and refreshes
 * mStart and mEnd from its first and last dates. getNextTimeSpan reads those bounds to ask either
 * for older data before mStart or for updates from mEnd to now. toTradingViewData hands out a
 * snapshot together with mHasMoreOldData.
 */
package com.ixvario.market.livedata;

import android.util.Pair;

import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.TradingViewData;
import com.ixvario.market.model.TradingViewParam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TradingViewDataWrapper {
    private LinkedList<HistoryPrice> mHistoryPriceList;
    private TradingViewParam mParam;
    /**
     * mStart and mEnd are the first and last dates in seconds; 0 means nothing has been merged
     * yet.
     */
    private long mStart;
    private long mEnd;
    /**
     * Starts true until a merged batch's pre_has_more says otherwise.
     */
    private boolean mHasMoreOldData;

    public TradingViewDataWrapper(TradingViewParam param) {
        mStart = 0;
        mEnd = 0;
        mHasMoreOldData = true;
        mHistoryPriceList = new LinkedList<>();
        mParam = param;
    }

    public void mergeData(TradingViewData data) {
        // Null, missing or empty batches, including the empty result of ratio2TradingData, leave
        // the list and bounds unchanged.
        if (data == null || data.history_price == null || data.history_price.isEmpty()) {
            return;
        }

        List<HistoryPrice> newData = data.history_price;
        if (mHistoryPriceList.isEmpty()) {
            mHistoryPriceList.addAll(newData);
            mHasMoreOldData = data.pre_has_more;
        } else {
            long startDate = mHistoryPriceList.getFirst().date;
            long endDate = mHistoryPriceList.getLast().date;

            LinkedList<HistoryPrice> oldDataList = new LinkedList<>();
            LinkedList<HistoryPrice> newDataList = new LinkedList<>();

            // Example: list dates 100 to 300 and batch 50, 200, 300, 400: 50 goes before the list,
            // 200 is dropped as already held, 300 replaces the last point and 400 is appended.
            for (HistoryPrice price : newData) {
                if (price.date < startDate) {
                    oldDataList.addLast(price);
                } else if (price.date == endDate) {
                    // 最后一根k线用新数据替换
                    mHistoryPriceList.removeLast();
                    newDataList.addLast(price);
                } else if (price.date > endDate) {
                    newDataList.addLast(price);
                }
            }

            if (!oldDataList.isEmpty()) {
                mHistoryPriceList.addAll(0, oldDataList);
                // Only a batch that really added older points updates the flag, so polling for
                // newer points cannot reset it.
                mHasMoreOldData = data.pre_has_more;
            }

            if (!newDataList.isEmpty()) {
                mHistoryPriceList.addAll(mHistoryPriceList.size(), newDataList);
            }
        }

        mStart = mHistoryPriceList.getFirst().date;
        mEnd = mHistoryPriceList.getLast().date;
    }

    public boolean haveData() {
        return mHistoryPriceList.size() > 0;
    }

    public TradingViewData toTradingViewData(TradingViewParam param) {
        TradingViewData tradingViewData = new TradingViewData();
        // Pair and exchange come from the parameters this wrapper was created with, while the
        // param field takes the argument.
        tradingViewData.base = mParam.base;
        tradingViewData.quote = mParam.quote;
        tradingViewData.market = mParam.exchange;
        tradingViewData.intervalType = mParam.getServerIntervalType();
        // A copy of the list, so later merges do not change what observers already received; the
        // price objects themselves are shared.
        tradingViewData.history_price = new ArrayList<>(mHistoryPriceList);
        tradingViewData.pre_has_more = mHasMoreOldData;
        tradingViewData.param = param;
        return tradingViewData;
    }

    /**
     * Returns a window length in seconds: the selected range for line charts, otherwise 480
     * candles of the interval, e.g. 1h gives 480 × 3600 = 1,728,000. The products are int
     * arithmetic; the largest, 480 × 30 days, is 1,244,160,000 and stays below the int limit.
     */
    private long getOnceTimeSpan() {
        if (mParam.chartStyle == TradingViewParam.CHART_STYLE_LINE) {
            // 获取数据的时间范围与服务器的数据时间（秒）对应起来
            switch (mParam.range) {
                case "1d":
                    return 24 * 60 * 60;
                case "7d":
                    return 7 * 24 * 60 * 60;
                case "30d":
                    return 30 * 24 * 60 * 60;
                case "1y":
                    return 365 * 24 * 60 * 60;
                case "all":
                    return 5 * 365 * 24 * 60 * 60;
                default:
                    throw new RuntimeException("unknown trading view line data range: " + mParam.interval);
            }
        } else {
            // K线每次获取480根k线的时间跨度
            switch (mParam.getServerIntervalType()) {
                case "30d":
                    return 480 * 30 * 24 * 60 * 60;
                case "7d":
                    return 480 * 7 * 24 * 60 * 60;
                case "1d":
                    return 480 * 24 * 60 * 60;
                case "12h":
                    return 480 * 12 * 60 * 60;
                case "8h":
                    return 480 * 8 * 60 * 60;
                case "4h":
                    return 480 * 4 * 60 * 60;
                case "1h":
                    return 480 * 60 * 60;
                case "30m":
                    return 480 * 30 * 60;
                case "15m":
                    return 480 * 15 * 60;
                case "5m":
                    return 480 * 5 * 60;
                case "1m":
                    return 480 * 60;
                default:
                    throw new RuntimeException("unknown trading view candle data interval: " + mParam.interval);
            }
        }
    }

    /**
     * forwardDirection true asks for older data: the window ends at mStart, or now if empty, and
     * spans one getOnceTimeSpan back. False asks for updates from mEnd to now, or one span back
     * from now before any data. Example: mEnd 1,000 and now 5,000 give (1,000, 5,000), so the last
     * candle is fetched again and replaced by mergeData.
     */
    public Pair<Long, Long> getNextTimeSpan(boolean forwardDirection) {
        long startTime;
        long endTime = System.currentTimeMillis() / 1000;
        if (forwardDirection) {
            endTime = mStart == 0 ? endTime : mStart;
        }

        if (mEnd == 0 || forwardDirection) { // mEnd为0时还没有数据
            startTime = endTime - getOnceTimeSpan();
        } else {
            startTime = mEnd;
        }

        return new Pair<>(startTime, endTime);
    }
}
