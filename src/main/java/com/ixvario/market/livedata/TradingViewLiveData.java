/*
 * Publishes chart data for the current TradingViewParam as loading and success Resources, polling
 * the kline service while it has active observers. A new param or becoming active starts one
 * polling stream: every 4 seconds it asks the param's cached wrapper for the next window, fetches
 * it on an io thread, then merges, snapshots and computes indicators on the main thread before
 * emitting. Wrappers are cached by param key, so switching back shows earlier data at once.
 */
package com.ixvario.market.livedata;

import android.util.Pair;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.TradingViewData;
import com.ixvario.market.model.TradingViewParam;
import com.ixvario.market.service.KlineService;
import com.ixvario.util.Constants;
import com.ixvario.util.Resource;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TradingViewLiveData extends MediatorLiveData<Resource<TradingViewData>> {
    private MutableLiveData<TradingViewParam> mParamLiveData;
    private Retrofit retrofit;
    private KlineService mKlineService;
    private Disposable mRequestTradingViewDataDisposable;
    /**
     * Read on the io thread at each tick to choose the window direction; true from loadMoreOldData
     * until the next successful emission.
     */
    private boolean mLoadMoreOldData;
    /**
     * One wrapper per param key; nothing here removes entries, so merged data survives param
     * switches.
     */
    private HashMap<String, TradingViewDataWrapper> mTradingViewDataCache;
    private IndicatorSetting mIndicatorSetting;

    public TradingViewLiveData() {
        mParamLiveData = new MutableLiveData<>();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.klineHost)
                .addConverterFactory(GsonConverterFactory.create()).build();
        mKlineService = retrofit.create(KlineService.class);
        mLoadMoreOldData = false;
        mTradingViewDataCache = new HashMap<>();

        addSource(mParamLiveData, param -> {
            // While nobody observes, a new param is only stored; onActive starts the request
            // later.
            if (hasActiveObservers()) {
                requestTradingViewData(false);
            }
        });
    }

    @Override
    protected void onActive() {
        super.onActive();
        requestTradingViewData(false);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Stops polling; the wrapper keeps what was merged, so reactivation starts from cached
        // data.
        if (mRequestTradingViewDataDisposable != null && !mRequestTradingViewDataDisposable.isDisposed()) {
            mRequestTradingViewDataDisposable.dispose();
            mRequestTradingViewDataDisposable = null;
        }
    }

    public void setParam(TradingViewParam param) {
        // Uses setValue, so this must be called on the main thread; the source callback then
        // restarts the request.
        mParamLiveData.setValue(param);
    }

    public void setIndicatorSetting(IndicatorSetting setting) {
        // Read at every emission, so a new setting applies from the next tick without restarting
        // the poll.
        mIndicatorSetting = setting;
    }

    public void loadMoreOldData() {
        // Ignored while an older-data request is still waiting for its first success.
        if (mLoadMoreOldData) {
            return;
        }
        requestTradingViewData(true);
    }

    private void requestTradingViewData(boolean forwardDirection) {
        TradingViewParam param = mParamLiveData.getValue();
        if (param == null) {
            return;
        }

        TradingViewDataWrapper tradingViewDataWrapper = getTradingViewDataWrapper(param);
        // Disposing the previous stream keeps a single poll running, even across param switches.
        if (mRequestTradingViewDataDisposable != null && !mRequestTradingViewDataDisposable.isDisposed()) {
            mRequestTradingViewDataDisposable.dispose();
            mRequestTradingViewDataDisposable = null;
        }

        if (!forwardDirection) {
            // Loading is emitted first, then cached data if the wrapper already has some, so
            // observers see cached points while the first tick runs.
            setValue(Resource.loading());
            if (tradingViewDataWrapper.haveData()) {
                setValue(Resource.success(tradingViewDataWrapper.toTradingViewData(param)));
            }
        }

        mLoadMoreOldData = forwardDirection;
        // combineType 1 fetches the pair itself; otherwise both assets are fetched against USDT
        // and divided.
        final boolean requestPairDirectly = param.combineType == 1;

        // The first tick fires at once, then every 4 seconds; each tick recomputes the window, so
        // update polling keeps fetching from the last held candle to now.
        mRequestTradingViewDataDisposable = Flowable.interval(0, 4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(time -> {
                    Pair<Long, Long> range = tradingViewDataWrapper.getNextTimeSpan(mLoadMoreOldData);
                    if (requestPairDirectly) {
                        // execute() blocks, hence the io thread; an exception or a null body fails
                        // the stream, and retryWhen resubscribes one second later, restarting the
                        // interval at its first tick.
                        return mKlineService.getTradingViewData(param.base, param.quote, param.exchange, param.getServerIntervalType(), range.first, range.second, "app").execute().body();
                    } else {
                        TradingViewData baseData = mKlineService.getTradingViewData(param.base, "USDT", param.exchange, param.getServerIntervalType(), range.first, range.second, "app").execute().body();
                        // Both series use the same window, so their dates can line up in
                        // ratio2TradingData.
                        TradingViewData quoteData = mKlineService.getTradingViewData(param.quote, "USDT", param.exchange, param.getServerIntervalType(), range.first, range.second, "app").execute().body();
                        return ratio2TradingData(baseData, quoteData);
                    }
                })
                .retryWhen(flowable -> flowable.delay(1, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // Merging happens on the main thread. A result from ratio2TradingData with
                    // no points leaves the wrapper unchanged, because mergeData ignores it.
                    tradingViewDataWrapper.mergeData(data);
                    // The emitted value is the whole merged snapshot, not just the fetched batch.
                    data = tradingViewDataWrapper.toTradingViewData(param);
                    // Indicators are recomputed on the main thread over the full snapshot at every
                    // emission.
                    data.calcIndicators(mIndicatorSetting);
                    return data;
                })
                .subscribe(data -> {
                    setValue(Resource.success(data));
                    // Going back to false means one loadMoreOldData call fetches one older window;
                    // later ticks poll for updates again.
                    mLoadMoreOldData = false;
                }, throwable -> {
                    // Errors raised after observeOn bypass retryWhen and end the stream; polling
                    // stays stopped until another request starts it.
                    throwable.printStackTrace();
                });
    }

    /**
     * Synchronized on this instance; a missing key creates and stores a new wrapper for the param.
     */
    private synchronized TradingViewDataWrapper getTradingViewDataWrapper(TradingViewParam param) {
        String key = param.getKey();
        if (mTradingViewDataCache.containsKey(key)) {
            return mTradingViewDataCache.get(key);
        } else {
            TradingViewDataWrapper tradingViewDataWrapper = new TradingViewDataWrapper(param);
            mTradingViewDataCache.put(key, tradingViewDataWrapper);
            return tradingViewDataWrapper;
        }
    }

    /**
     * Builds base-over-quote prices from two USDT series, aligned from their newest end. With 5
     * and 3 points the offset is 2, so shorter[i] pairs with longer[i + 2]. On a date mismatch the
     * longer list is searched for the same date. If none is found, the previous result is added
     * again with its own date; before any result exists, nothing is added. Returns data with no
     * points if either list is empty, because the stream that calls it cannot carry null.
     */
    private synchronized TradingViewData ratio2TradingData(TradingViewData base, TradingViewData quote) {
        List<HistoryPrice> baseHistoryPrice = base.history_price;
        List<HistoryPrice> quoteHistoryPrice = quote.history_price;
        int size = Math.min(baseHistoryPrice.size(), quoteHistoryPrice.size());
        if (size <= 0)
            return new TradingViewData();

        TradingViewData result = new TradingViewData();
        result.param = base.param;
        result.base = base.base;
        result.quote = base.quote;
        result.market = base.market;
        result.intervalType = base.intervalType;
        result.pre_has_more = base.pre_has_more;

        // 交换后 baseHistoryPrice 为较长的列表
        boolean baseIsMinList = false;
        // Equal sizes also swap; baseIsMinList then records that the original base sits in the
        // shorter slot, which the calls below use to keep base as the numerator.
        if (baseHistoryPrice.size() <= quoteHistoryPrice.size()) {
            baseIsMinList = true;
            List<HistoryPrice> temp = baseHistoryPrice;
            baseHistoryPrice = quoteHistoryPrice;
            quoteHistoryPrice = temp;
        }
        ArrayList<HistoryPrice> dataList = new ArrayList<>();

        int offset = baseHistoryPrice.size() - quoteHistoryPrice.size();
        for (int i = 0; i < size; ++i) {
            HistoryPrice minData = quoteHistoryPrice.get(i);
            HistoryPrice maxData = baseHistoryPrice.get(offset + i);
            if (minData.date != maxData.date) {
                int index = -1;
                for (int j = 0; j < baseHistoryPrice.size(); ++j) {
                    if (baseHistoryPrice.get(j).date == quoteHistoryPrice.get(i).date) {
                        index = j;
                        break;
                    }
                }
                if (index >= 0) {
                    dataList.add(baseIsMinList ? ratioFunction(minData, baseHistoryPrice.get(index)) : ratioFunction(baseHistoryPrice.get(index), minData));
                } else {
                    if (dataList.size() > 0) {
                        dataList.add(dataList.get(dataList.size() - 1));
                    }
                }
            } else {
                dataList.add(baseIsMinList ? ratioFunction(minData, maxData) : ratioFunction(maxData, minData));
            }
        }

        result.history_price = dataList;

        return result;
    }

    /**
     * The first argument always comes from the base series, the second from the quote. High is
     * base high over quote low and low is base low over quote high; e.g. base 8 to 10 against
     * quote 2 to 4 gives low 2 and high 5. The date is the base point's.
     */
    private synchronized HistoryPrice ratioFunction(HistoryPrice min, HistoryPrice max) {
        HistoryPrice data = new HistoryPrice();
        data.high = min.high / max.low;
        data.low = min.low / max.high;
        data.open = min.open / max.open;
        data.close = min.close / max.close;
        data.date = min.date;
        return data;
    }
}
