/*
 * Wraps a candlestick chart: it inflates a layout, sets up a CombinedChart with custom renderers,
 * markers, axis formatters and a gesture listener, and draws the data that a TradingViewLiveData
 * delivers. The setters for pair, precision, style, price and indicators store their value and
 * redraw the last stored data through updateChartData. That method only stores the data while a
 * gesture is running or before the chart height is known. Gesture end and the first layout change
 * then draw the stored data. The constructor order matters: initView must create the renderers,
 * markers and current price line before KlineUpdater receives them, then the observer and the
 * one-shot layout listener are installed.
 */
package com.ixvario.market.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixvario.R;
import com.ixvario.charting.BaseMarker;
import com.ixvario.charting.BaseOnChartGestureListener;
import com.ixvario.charting.ChartState;
import com.ixvario.charting.CombinedRendererEx;
import com.ixvario.charting.IChartGestureListenerForScroll;
import com.ixvario.charting.IndicatorMarker;
import com.ixvario.charting.KlineMarkerView;
import com.ixvario.charting.TickerChartRenderer;
import com.ixvario.charting.TickerYAxisRenderer;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.AxisBase;
import com.ixvario.charting.components.LimitLine;
import com.ixvario.charting.components.XAxis;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.formatter.IAxisValueFormatter;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.listener.ChartTouchListener;
import com.ixvario.databinding.ChartMarkerTextBinding;
import com.ixvario.databinding.LayoutTradingViewBinding;
import com.ixvario.market.livedata.TradingViewLiveData;
import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.PrecisionInfo;
import com.ixvario.market.model.TradingViewChartProps;
import com.ixvario.market.model.TradingViewData;
import com.ixvario.market.model.TradingViewParam;
import com.ixvario.util.DateFormatter;
import com.ixvario.util.NumericUtil;
import com.ixvario.util.PrecisionUtils;
import com.ixvario.util.ScreenUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

public class TradingViewWrapper {

    /**
     * Owns the root view, the chart, the marker layout, the progress bar and the state view used
     * throughout.
     */
    private LayoutTradingViewBinding mDataBinding;
    private KlineMarkerView mMarkerView;
    private IndicatorMarker mIndicatorMarker;
    private TickerChartRenderer mTickerChartRenderer;
    private TickerYAxisRenderer mTickerYAxisRenderer;
    private CombinedRendererEx mIndicatorRenderer;
    private TradingViewParam mParam;
    private FragmentActivity mContext;
    private IndicatorSetting mIndicatorSetting;
    private IndicatorWrapper mIndicatorWrapper;
    /**
     * Latest data received, drawn or not; every redraw trigger re-reads this field.
     */
    private TradingViewData mLastKlineData;
    /**
     * Data last handed to KlineUpdater; it differs from mLastKlineData only while a draw was
     * deferred.
     */
    private TradingViewData mDrawnKlineData;
    private TradingViewLiveData mTradingViewLiveData = new TradingViewLiveData();
    private int mChartStyle;
    private IChartGestureListenerForScroll mChartGestureListenerForScroll;
    /**
     * Null until the first layout pass; while null, updateChartData stores data without drawing.
     */
    private KlineUpdater.ChartSize mChartSize = null;
    private BaseOnChartGestureListener mChartGestureListener;
    private XAxisValueFormatter mXAxisValueFormatter = new XAxisValueFormatter();
    private LimitLine mCurrentPriceLine;
    /**
     * A value of -1 means no live price; only values above zero patch the last candle or show the
     * percentage label.
     */
    private double mCurrentPrice = -1;
    private PrecisionInfo mPrecision = new PrecisionInfo();
    private KlineUpdater mKlineUpdater;
    private StateViewWrapper mStateViewWrapper;

    public TradingViewWrapper(FragmentActivity activity) {
        // Inflated without a parent; the root is tagged with this wrapper so code holding only the
        // view can reach it.
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_trading_view, null, false);
        mDataBinding.getRoot().setTag(this);
        mContext = activity;
        mStateViewWrapper = new StateViewWrapper(mDataBinding.layoutStateView,
                R.string.loading_candle_data_failed,
                R.string.kline_not_support);

        mIndicatorWrapper = new IndicatorWrapper();
        initView();
        // Must come after initView, because the renderer, markers and current price line it
        // receives are created there and would still be null before.
        mKlineUpdater = new KlineUpdater(mDataBinding.chart, mIndicatorRenderer, mIndicatorWrapper,
                mIndicatorMarker, mMarkerView, mStateViewWrapper, mCurrentPriceLine, mDataBinding);
        initViewModel(activity);
        // Installs a one-shot listener, so the first real draw waits for the chart's measured
        // height.
        onParentSizeMeasured();

        //默认初始化的时候是空数据
        mStateViewWrapper.setState(ChartState.LOADING);
    }

    public void destroy() {
        // Stops responses for this activity from reaching the chart after teardown.
        mTradingViewLiveData.removeObservers(mContext);
    }

    public ConstraintLayout getView() {
        return mDataBinding.root;
    }


    //region 设置参数

    public void setParam(TradingViewParam param) {
        // A different base or quote drops the live price, so the old pair's price is not written
        // into the new pair's last candle; on the first call there is nothing to compare and
        // nothing is reset.
        if (mParam != null) {
            if (!mParam.base.equals(param.base) || !mParam.quote.equals(param.quote)) {
                mCurrentPrice = -1;
            }
        }
        // The live data gets the new parameters before the field is replaced, so the comparison
        // above still sees the old pair.
        mTradingViewLiveData.setParam(param);
        this.mParam = param;
    }

    public void setChartProps(TradingViewChartProps chartProps) {
        mIndicatorWrapper.setChartProps(chartProps);
        mKlineUpdater.setChartProps(chartProps);
        mMarkerView.setTickerColor(chartProps.colorIncrease, chartProps.colorDecrease);
    }

    public void setIndicatorSetting(IndicatorSetting indicatorSetting) {
        if (mIndicatorSetting != null && mIndicatorSetting.main == indicatorSetting.main &&
                mIndicatorSetting.sub1 == indicatorSetting.sub1 &&
                mIndicatorSetting.sub2 == indicatorSetting.sub2 &&
                mIndicatorSetting.maParams == indicatorSetting.maParams &&
                mIndicatorSetting.emaParams == indicatorSetting.emaParams &&
                mIndicatorSetting.bollParams == indicatorSetting.bollParams
                ) {
            return;
        }
        // The setting goes to the indicator drawing, the indicator marker and the data source,
        // then the stored data is redrawn so indicator lines match at once.
        mIndicatorWrapper.setIndicatorSetting(indicatorSetting);
        mIndicatorMarker.setIndicatorSetting(indicatorSetting);
        mTradingViewLiveData.setIndicatorSetting(indicatorSetting);
        if (mLastKlineData != null) {
            updateChartData(mLastKlineData);
        }
    }

    public void setPrecision(PrecisionInfo precision) {
        // The right axis label formatter and the highlight label read this field at draw time, so
        // storing it here is enough for them.
        mPrecision = precision;
        mIndicatorMarker.setPrecision(precision);
        mMarkerView.setPrecision(precision);
        mTickerYAxisRenderer.setPrecision(precision);
        mTickerChartRenderer.setPrecision(precision);
        if (mLastKlineData != null) {
            updateChartData(mLastKlineData);
        }
    }

    public void setPrice(double price) {
        // The redraw below writes this price into the last candle if it is close enough to that
        // candle's close.
        mCurrentPrice = price;
        if (mLastKlineData != null) {
            updateChartData(mLastKlineData);
        }
    }

    public void setChartStyle(int chartStyle) {
        // Also read by the gesture end handler to decide whether dragging is turned back on.
        mChartStyle = chartStyle;
        mKlineUpdater.setChartStyle(chartStyle);
        if (mLastKlineData != null) {
            updateChartData(mLastKlineData);
        }
    }

    public void setPlacedOrderLines(java.util.List<LimitLine> lines) {
        CombinedChart chart = mDataBinding.chart;
        YAxis yAxis = chart.getAxisRight();
        // All lines are rebuilt: the current price line is added again first, then the order lines
        // in ascending order of their limit.
        yAxis.removeAllLimitLines();
        yAxis.addLimitLine(mCurrentPriceLine);
        // Sorts the caller's list in place; limits 5, 3, 4 are added as 3, 4, 5, and equal limits
        // keep their relative order.
        Collections.sort(lines, (o1, o2) -> {
            if (o1.getLimit() == o2.getLimit()) {
                return 0;
            } else
                return o1.getLimit() > o2.getLimit() ? 1 : -1;
        });
        for (int i = 0; i < lines.size(); i++) {
            yAxis.addLimitLine(lines.get(i));
        }
        // Limit line changes are drawn only after this invalidate.
        chart.invalidate();
    }
    //endregion

    //region 图标初始化

    /**
     * 初始化VM
     */
    private void initViewModel(FragmentActivity activity) {
        // Bound to the activity's lifecycle; destroy removes it.
        mTradingViewLiveData.observe(activity, response -> {
            switch (response.state) {
                case SUCCESS:
                    // False means the data was only stored (gesture running or size unknown), so
                    // the state view keeps its state until a later draw succeeds.
                    if (updateChartData(response.data)) {
                        //如果更新成功
                        mStateViewWrapper.setState(ChartState.SUCCESS);
                    }
                    // Hides the progress bar shown by a load-more request once any successful
                    // response arrives, drawn or deferred.
                    if (mDataBinding.progressBar.getVisibility() != View.GONE) {
                        mDataBinding.progressBar.setVisibility(View.GONE);
                    }
                    break;
                case LOADING:
                    //设置加载中
                    mStateViewWrapper.setState(ChartState.LOADING);
                    break;
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        CombinedChart chart = mDataBinding.chart;
        chart.setDescription(null);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(true);
        // No offsets, so the chart fills the view; the areas are laid out from ChartSize instead.
        chart.setViewPortOffsets(0, 0, 0, 0);
        mTickerChartRenderer = new TickerChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        // The indicator renderer draws the lower sub area; its own left axis is used for that
        // area's highlight label.
        mIndicatorRenderer = mTickerChartRenderer.getIndicatorRender();
        chart.setRenderer(mTickerChartRenderer);

        // Replaces the default right axis renderer; it is also told about the current price line
        // further down.
        mTickerYAxisRenderer = new TickerYAxisRenderer(chart, chart.getViewPortHandler(), chart.getAxisRight(), chart.getTransformer(YAxis.AxisDependency.RIGHT));
        chart.setRendererRightYAxis(mTickerYAxisRenderer);

        mIndicatorMarker = new IndicatorMarker(mDataBinding.chart);
        // Sub area 1 uses the chart's left axis, and sub area 2 uses the indicator renderer's left
        // axis.
        mIndicatorMarker.setSubYAxis1(chart.getAxisLeft());
        mIndicatorMarker.setSubYAxis2(mIndicatorRenderer.getAxisLeft());
        mTickerChartRenderer.setIndicatorMarker(mIndicatorMarker);

        // gestureStarted, translated and highlighted are fields of BaseOnChartGestureListener and
        // track the current gesture.
        chart.setOnChartGestureListener(mChartGestureListener = new BaseOnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                if (mChartGestureListenerForScroll != null) {
                    mChartGestureListenerForScroll.onChartGestureStart();
                }
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Long press turns dragging off so the highlight can follow the finger. It is
                // turned back on here only for the candle style.
                if (mChartStyle == TradingViewParam.CHART_STYLE_CANDLE) {
                    chart.setDragEnabled(true);
                } else {
                    chart.setDragEnabled(false);
                }
                if (mChartGestureListenerForScroll != null) {
                    mChartGestureListenerForScroll.onChartGestureEnd();
                }
                super.onChartGestureEnd(me, lastPerformedGesture);
                // Data that arrived during the gesture was only stored; it is drawn now.
                if (mLastKlineData != mDrawnKlineData && updateChartData(mLastKlineData)) {
                    mStateViewWrapper.setState(ChartState.SUCCESS);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                // The scroll listener hears of a long press only inside a started gesture.
                if (gestureStarted) {
                    if (mChartGestureListenerForScroll != null) {
                        mChartGestureListenerForScroll.onChartLongPressed();
                    }
                }

                // Highlights only when the gesture has not panned or dragged a highlight; dragging
                // is turned off so later moves move the highlight, and gesture end turns it back
                // on.
                if (!translated && !highlighted) {
                    if (gestureStarted) {
                        Highlight h = chart.getHighlightByTouchPoint(me.getX(), me.getY());
                        chart.highlightValue(h);
                        chart.setDragEnabled(false);
                    }
                }
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                super.onChartSingleTapped(me);
                // Tap highlighting is turned off on the chart, so this toggles it: a tap sets a
                // highlight when none is shown and clears it otherwise.
                if (gestureStarted) {
                    if (chart.getHighlighted() == null) {
                        Highlight h = chart.getHighlightByTouchPoint(me.getX(), me.getY());
                        chart.highlightValue(h);
                    } else {
                        chart.highlightValue(null);
                    }
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // The scroll listener is told of movement once per gesture, on the first
                // translate.
                if (!translated) {
                    if (mChartGestureListenerForScroll != null) {
                        mChartGestureListenerForScroll.onChartGestureMove();
                    }
                }
                translated = true;
                // Panning always clears any highlight.
                chart.highlightValue(null);
                // Near the left edge (lowest visible x below 5) older data is requested if the
                // server has more, with the progress bar shown until a response arrives.
                if (chart.getLowestVisibleX() < 5) {
                    if (mLastKlineData != null) {
                        if (mLastKlineData.pre_has_more) {
                            mDataBinding.progressBar.setVisibility(View.VISIBLE);
                            mTradingViewLiveData.loadMoreOldData();
                        }
                    }
                }
            }

            @Override
            public void onChartHighlightDrag(MotionEvent me, Highlight h) {
                // Reports movement only on the first highlight drag of a gesture.
                if (!highlighted) {
                    if (mChartGestureListenerForScroll != null) {
                        mChartGestureListenerForScroll.onChartGestureMove();
                    }
                }
                highlighted = true;
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                super.onChartScale(me, scaleX, scaleY);
                // Zooming out uses a wider edge margin than panning: older data is requested once
                // the lowest visible x drops below 20.
                if (chart.getLowestVisibleX() < 20) {
                    if (mLastKlineData != null) {
                        if (mLastKlineData.pre_has_more) {
                            mDataBinding.progressBar.setVisibility(View.VISIBLE);

                            mTradingViewLiveData.loadMoreOldData();
                        }
                    }
                }
            }
        });

        // Colours come from the current skin, so they are read when the view is built.
        int colorLabel = SkinCompatResources.getColor(mContext, R.color.chart_label);
        int colorGird = SkinCompatResources.getColor(mContext, R.color.chart_gird);

        chart.setHighlightPerTapEnabled(false);
        chart.setNoDataText(null);
        chart.setAutoScaleMinMaxEnabled(true);
        // Sets the starting drag and zoom state from the chart style; gesture end resets dragging
        // from the current style.
        if (mChartStyle == TradingViewParam.CHART_STYLE_CANDLE) {
            chart.setDragEnabled(true);
            chart.setScaleXEnabled(true);
        } else {
            chart.setDragEnabled(false);
            chart.setScaleXEnabled(false);
        }

        chart.setDoubleTapToZoomEnabled(false);
        chart.setDragDecelerationEnabled(false);
        chart.setHighlightPerDragEnabled(false);

        //设置左右空10格的占比，当数据太少的时候，让kline不占满全屏
        chart.getXAxis().setSpaceMin(10);
        chart.getXAxis().setSpaceMax(10);
        //折叠图形时，最少要显示10个条目
        chart.setVisibleXRangeMinimum(KlineUpdater.MIN_VISIBLE_X_RANGE);

        // The x axis labels are drawn inside the chart at the bottom, with text from
        // mXAxisValueFormatter.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(colorGird);
        xAxis.setTextColor(colorLabel);
        xAxis.setTextSize(9f);
        xAxis.setLabelCount(4);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(colorGird);
        xAxis.setValueFormatter(mXAxisValueFormatter);

        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setTextSize(8f);
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setDrawLabels(true);
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setGridColor(colorGird);
        rightYAxis.setTextColor(colorLabel);
        // Price labels are drawn inside the chart, and the top label is left out.
        rightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.setDrawTopYLabelEntry(false);
        rightYAxis.setYOffset(-6);
        // Reads mPrecision on every draw, so setPrecision needs no new formatter.
        rightYAxis.setValueFormatter((value, axis) -> PrecisionUtils.precise(value, mPrecision.precision));
        rightYAxis.setDrawLimitLinesBehindData(true);
        // The same line object is kept on the right axis, given to the y-axis renderer and
        // KlineUpdater, and added again by setPlacedOrderLines.
        mCurrentPriceLine = new LimitLine();
        mCurrentPriceLine.setLineColor(SkinCompatResources.getColor(mContext, R.color.chart_limit_line));
        mCurrentPriceLine.enableDashedLine(ScreenUtil.dp2px(4), ScreenUtil.dp2px(2), 0);
        rightYAxis.addLimitLine(mCurrentPriceLine);
        mTickerYAxisRenderer.setCurrentPriceLine(mCurrentPriceLine);

        // The left axis drives sub area 1; it has no labels, grid or axis line, and no space below
        // zero.
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setSpaceBottom(0);
        leftYAxis.setDrawLabels(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setYOffset(0);


        mMarkerView = new KlineMarkerView(mDataBinding.markerLayout, chart);
        // The marker is drawn 14dp lower than its anchor.
        mMarkerView.setOffset(0, ScreenUtil.dp2px(14));
        //长按时高亮线条的子标签设置(右侧的数字，底部的日期)
        mMarkerView.setHighlightLabel(new HighlightLabelFormatter());
        chart.setMarker(mMarkerView);
        mTickerChartRenderer.setMinMaxLineColor(colorLabel);
        mTickerChartRenderer.setMinMaxValueColor(colorLabel);
    }

    //endregion

    //region 更新图表

    /**
     * 更新图表
     */
    private boolean updateChartData(TradingViewData lastData) {
        // Deferred data is only stored: gesture end or the first layout change draws it, so a
        // running gesture never has its data replaced.
        if (mChartGestureListener.isGestureStarted() || mChartSize == null) {
            mLastKlineData = lastData;
            return false;
        }

        // Patches the last candle with the live price if it differs by less than 10% of the close:
        // close 100, price 105 gives a difference of 5, below 10, so close becomes 105 and high
        // rises to 105 if it was lower; price 120 gives 20, and the candle stays as it is.
        if (mCurrentPrice > 0) {
            if (!lastData.history_price.isEmpty()) {
                HistoryPrice last = lastData.history_price.get(lastData.history_price.size() - 1);
                if (Math.abs(last.close - mCurrentPrice) < last.close * 0.10) {
                    // Changes the candle in place, so the stored data keeps the patched values for
                    // later redraws.
                    last.close = mCurrentPrice;
                    if (last.high < last.close) {
                        last.high = last.close;
                    }
                    if (last.low > last.close) {
                        last.low = last.close;
                    }
                }
            }
        }


        mMarkerView.setExchangePair(mParam);
        // The formatter keeps a reference to this same list, so x labels follow the data being
        // drawn.
        mXAxisValueFormatter.setHistoryPriceList(lastData.history_price);
        if (!lastData.history_price.isEmpty()) {
            // An empty history clears the marker's last price instead of reading past the end.
            mIndicatorMarker.setLastHistoryPrice(lastData.history_price.get(lastData.history_price.size() - 1));
        } else {
            mIndicatorMarker.setLastHistoryPrice(null);
        }

        // The data drawn last goes along as cacheData, so the updater can tell older candles from
        // newer ones, also after data stored during a gesture.
        TradingViewData cacheData = mDrawnKlineData;
        mLastKlineData = mDrawnKlineData = lastData;
        // The updater's result decides whether callers switch the state view to success.
        return mKlineUpdater.updateChart(lastData, cacheData);
    }

    //等待父类测量完成，获取View的高度，这个决定了图表的高度
    public void onParentSizeMeasured() {
        mDataBinding.chart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed on the first call, so the sizes are computed once from the first
                // measured height.
                v.removeOnLayoutChangeListener(this);

                mChartSize = new KlineUpdater.ChartSize(v.getHeight());
                mKlineUpdater.setChartSize(mChartSize);

                // The sub area 2 band is its bottom space, its height and its top space.
                float actualMoneyHeight = mChartSize.moneyBottomSpace + mChartSize.moneyHeight + mChartSize.moneyTopSpace;
                mIndicatorRenderer.setHeight(actualMoneyHeight);
                // Places the indicator drawing so its plot ends moneyBottomSpace above the chart's
                // bottom edge.
                mIndicatorRenderer.setOffset(mChartSize.chartHeight - (mChartSize.moneyBottomSpace + mChartSize.moneyHeight), mChartSize.moneyBottomSpace);

                // The main indicator marker gets the top band, klineTopSpace high, across the full
                // width.
                mIndicatorMarker.setMainRect(
                        0,
                        0,
                        v.getWidth(),
                        mChartSize.klineTopSpace);
                // The sub area 2 marker gets the bottom band of the chart, actualMoneyHeight high.
                mIndicatorMarker.setSubRect2(
                        0,
                        (mChartSize.chartHeight - actualMoneyHeight),
                        v.getWidth(),
                        mChartSize.chartHeight);

                // Draws data that arrived before the chart was measured.
                if (mLastKlineData != null) {
                    if (updateChartData(mLastKlineData)) {
                        mStateViewWrapper.setState(ChartState.SUCCESS);
                    }
                }
            }
        });
    }

    //endregion

    class XAxisValueFormatter implements IAxisValueFormatter {
        //需要从历史数据中获取时间显示到X轴上
        //返回历史数据中对应X轴坐标上的时间
        private List<HistoryPrice> mHistoryPriceList;

        /**
         * Stores the reference, not a copy.
         */
        public void setHistoryPriceList(List<HistoryPrice> list) {
            mHistoryPriceList = list;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Entry x is the list index + 1, so the axis value minus one is the index. Indices
            // outside the list, or a missing list, give an empty label.
            int index = (int) value - 1;
            // Value 1.0 gives index 0 and the first candle's date; 0.0 gives -1, and a value past
            // the last candle also gives an empty label.
            if (mHistoryPriceList == null || index < 0 || index >= mHistoryPriceList.size()) {
                return "";
            }
            try {
                //日K按照年.月.日
                if (mParam != null && mParam.interval.endsWith("d")) {
                    return DateFormatter.to_year_day(mHistoryPriceList.get(index).date * 1000L);
                }
                //其他的按照月.日 时:分来显示
                else {
                    return DateFormatter.to_month_minute(mHistoryPriceList.get(index).date * 1000L);
                }
            } catch (Exception e) {
                return "";
            }
        }
    }


    /**
     * 长按时高亮线条的label设置(右侧的数字，底部的时间)
     */
    class HighlightLabelFormatter implements BaseMarker.IHighlightLabelFormatter {
        @Override
        public boolean setHighlightLabelX(Entry entry, Highlight highlight, ChartMarkerTextBinding binding) {
            // With no entry or no attached HistoryPrice, no bottom label is shown.
            if (entry == null || entry.getData() == null) {
                return false;
            }

            HistoryPrice historyPrice = (HistoryPrice) entry.getData();

            //日K按照年.月.日
            if (mParam != null && mParam.getServerIntervalType().endsWith("d")) {
                binding.tvText.setText(DateFormatter.to_year_day(historyPrice.date * 1000L));
            }
            //其他的按照月.日 时:分来显示
            else {
                binding.tvText.setText(DateFormatter.to_month_minute(historyPrice.date * 1000L));
            }
            return true;

        }

        @Override
        public boolean setHighlightLabelRight(Entry entry, Highlight highlight, ChartMarkerTextBinding binding) {

            //通过图表区域来判断
            //kline
            float klineHeight = mChartSize.klineTopSpace + mChartSize.klineHeight + mChartSize.klineBottomSpace;
            //x轴标签
            float xLabelHeight = mChartSize.xLabelHeight;
            //sub1
            float volHeight = mChartSize.volHeight + mChartSize.volTextHeight;
            //sub2
            float actualMoneyHeight = mChartSize.moneyBottomSpace + mChartSize.moneyHeight + mChartSize.moneyTopSpace;

            // With klineHeight 300, vol 80 and money 90, and both sub areas shown, yMin is 300: y
            // 250 shows a price, y 310 lies in a 20px label band and returns false, and y 350 is
            // below 400 and shows a volume value.
            float yMin = klineHeight;

            if (!mIndicatorMarker.hasSub1()) {
                yMin += volHeight;
            }
            if (!mIndicatorMarker.hasSub2()) {
                yMin += actualMoneyHeight;
            }
            if (highlight.getYPx() < yMin) {
                // Converts the pixel y to a price with the right axis transformer.
                double y = mDataBinding.chart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(0, highlight.getYPx()).y;
                binding.tvText.setText(PrecisionUtils.precise(y, mPrecision.precision));

                if (mCurrentPrice > 0) {
                    //显示涨跌百分比
                    double percent = (y - mCurrentPrice) * 100 / mCurrentPrice;
                    String percentFormat;
                    // Only values above zero get a plus sign; zero is shown without a sign.
                    if (Double.compare(percent, 0.00) > 0) {
                        percentFormat = "+%s%%";
                    } else {
                        percentFormat = "%s%%";
                    }
                    String text = String.format(Locale.ENGLISH, percentFormat, PrecisionUtils.precisePercentage(percent));
                    binding.tvPercent.setText(text);
                    binding.tvPercent.setVisibility(View.VISIBLE);
                } else {
                    //不显示涨跌百分比
                    binding.tvPercent.setVisibility(View.GONE);
                }
                return true;
            } else {
                // The percentage belongs to the price area only, so it is hidden for every lower
                // area.
                binding.tvPercent.setVisibility(View.GONE);
            }
            // Inside the x label band no right label is shown.
            if (highlight.getYPx() < yMin + xLabelHeight) {
                return false;
            }

            if (mIndicatorMarker.hasSub1() && highlight.getYPx() < klineHeight + xLabelHeight + volHeight) {
                // Sub area 1 values come from the chart's left axis and are shown without price
                // precision.
                double y = mDataBinding.chart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(0, highlight.getYPx()).y;
                binding.tvText.setText(NumericUtil.toStringValue(y));
                return true;
            }

            if (mIndicatorMarker.hasSub2()) {
                //sub2
                if (highlight.getYPx() < mChartSize.chartHeight - mChartSize.moneyBottomSpace - mChartSize.moneyHeight) {
                    return false;
                }
                if (highlight.getYPx() < mChartSize.chartHeight) {
                    // Uses the indicator renderer's own transformer, since sub area 2 has its own
                    // left axis.
                    double y = mIndicatorRenderer.getLeftAxisTransformer().getValuesByTouchPoint(0, highlight.getYPx()).y;
                    binding.tvText.setText(PrecisionUtils.precise(y,
                            mPrecision.precision));
                    return true;
                }
            }

            return false;

        }

        @Override
        public boolean setHighlightLabelLeft(Entry entry, Highlight highlight, ChartMarkerTextBinding binding) {
            // No left label is ever shown.
            return false;
        }
    }

}
