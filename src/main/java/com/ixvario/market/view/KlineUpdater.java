/*
 * Turns a price history into chart data and lays out the chart's panes. updateChart is the entry
 * point. It compares the new history with the cached one to tell a first load from a refresh,
 * builds candles or a close-price line with indicators, and hands the main data to the chart and
 * the second sub indicator's data to mIndicatorRenderer. setChartPosition then places the axes,
 * marker and watermark for whichever sub panes exist, and the viewport is restored or reset.
 * setChartSize must be called before updateChart does anything, and setChartProps supplies the
 * candle colours.
 */
package com.ixvario.market.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.ixvario.R;
import com.ixvario.charting.ChartState;
import com.ixvario.charting.CombinedRendererEx;
import com.ixvario.charting.IndicatorMarker;
import com.ixvario.charting.KlineMarkerView;
import com.ixvario.charting.TickerYAxisRenderer;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.Legend;
import com.ixvario.charting.components.LimitLine;
import com.ixvario.charting.components.XAxis;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.BarData;
import com.ixvario.charting.data.CandleData;
import com.ixvario.charting.data.CandleDataSet;
import com.ixvario.charting.data.CandleEntry;
import com.ixvario.charting.data.CombinedData;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.data.LineData;
import com.ixvario.charting.data.LineDataSet;
import com.ixvario.charting.data.ScatterData;
import com.ixvario.charting.listener.BarLineChartTouchListener;
import com.ixvario.databinding.LayoutTradingViewBinding;
import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.TradingViewChartProps;
import com.ixvario.market.model.TradingViewData;
import com.ixvario.market.model.TradingViewParam;
import com.ixvario.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Holds no data of its own between calls apart from the last watermark offset; each updateChart
 * rebuilds the chart data from the list it is given.
 */
public class KlineUpdater {
    private CombinedChart mChart;
    private CombinedRendererEx mIndicatorRenderer;
    private KlineMarkerView mMarkerView;
    private StateViewWrapper mStateViewWrapper;
    private LimitLine mCurrentPriceLine;

    private ChartSize mChartSize;
    private LayoutTradingViewBinding mDataBinding;
    private int chartStyle;//2 为线图，其他为蜡烛图
    private IndicatorWrapper mIndicatorWrapper;
    private IndicatorMarker mIndicatorMarker;
    /**
     * Zero until setChartProps runs; addCandleData reads these on every call, so new colours show
     * on the next updateChart.
     */
    private int colorIncreasing = 0;
    private int colorDecreasing = 0;
    private int colorHighlight = 0;
    private int colorMA5 = 0;
    private int colorKLine = 0;

    private String TAG = "KlineUpdater";

    /**
     * Splits a total chart height in pixels into fixed dp spacings plus three proportional bands:
     * kline, volume and money flow.
     */
    public static class ChartSize{
        //y轴顶部预留空间, k线、成交量、资金净流量间隔(也就是每块区域内顶部预留空间)
        public float klineTopSpace, volHeight, moneyHeight, klineHeight, klineBottomSpace, volBottomHeight, moneyBottomSpace, volTextHeight, moneyTopSpace, chartHeight, xLabelHeight;

        public ChartSize(int chartHeight) {
            this.chartHeight = chartHeight;
            klineTopSpace = (int) ScreenUtil.dp2px(26);
            klineBottomSpace = (int) ScreenUtil.dp2px(12);
            xLabelHeight = (int)ScreenUtil.dp2px(20);//x轴标签高度
            volTextHeight = (int)ScreenUtil.dp2px(15);//成交量文字高度
            volBottomHeight = 0;
            moneyTopSpace = (int)ScreenUtil.dp2px(16);//资金净流量标签高度
            moneyBottomSpace = (int)ScreenUtil.dp2px(12);
            // k:vol:money = 69:18:18
            float cal = chartHeight - klineTopSpace - klineBottomSpace - xLabelHeight - volTextHeight - moneyTopSpace - moneyBottomSpace;
            // The height left after the fixed spaces is shared 69:18:18. For example, cal = 1050
            // gives volHeight = (int)(18*1050/105) = 180, moneyHeight = 180 and klineHeight = 690.
            // Because klineHeight is taken as the remainder, it absorbs the truncation from the
            // int casts.
            volHeight = (int)((18 * cal / (69+18+18)));
            moneyHeight = volHeight;
            klineHeight = cal - volHeight - moneyHeight;
        }
    }

    /**
     * Only stores the collaborators it is given. The highlight, MA5 and line colours are read from
     * the skin resources once, here, and are not refreshed later.
     */
    public KlineUpdater(CombinedChart chart, CombinedRendererEx indicatorRenderer, IndicatorWrapper indicatorWrapper, IndicatorMarker indicatorMarker, KlineMarkerView markerView, StateViewWrapper stateViewWrapper, LimitLine currentPriceLine, LayoutTradingViewBinding dataBinding) {
        mChart = chart;
        mIndicatorRenderer = indicatorRenderer;
        mIndicatorWrapper = indicatorWrapper;
        mIndicatorMarker = indicatorMarker;
        mMarkerView = markerView;
        mStateViewWrapper = stateViewWrapper;
        mCurrentPriceLine = currentPriceLine;
        mDataBinding = dataBinding;
        colorHighlight = SkinCompatResources.getColor(mChart.getContext(), R.color.chart_highlight);
        colorMA5 = SkinCompatResources.getColor(mChart.getContext(), R.color.color_ma5);
        colorKLine = SkinCompatResources.getColor(mChart.getContext(), R.color.k_line_color);
    }

    public void setChartProps(TradingViewChartProps props) {
        colorIncreasing = props.colorIncrease;
        colorDecreasing = props.colorDecrease;
    }

    public void setChartStyle(int style) {
        chartStyle = style;
    }

    public void setChartSize(ChartSize chartSize){
        mChartSize = chartSize;
    }

    /**
     * 设置K线图数据
     * @param newData 最新拉取的接口数据
     * @param cacheData 上一次的数据
     * @return 是否更新了图表
     */
    public boolean updateChart(TradingViewData newData, TradingViewData cacheData) {
        // Returns false and leaves the chart untouched when no size has been set or there is no
        // data.
        if (mChartSize == null || newData == null)return false;
        CombinedChart chart = mChart;
        // The zoom range and the left edge are captured before setData replaces the data, so the
        // view can be restored or shifted afterwards.
        float lastRangeMax = chart.getVisibleXRange();
        float lastMinX = chart.getLowestVisibleX();

        //是否是第一次绘制
        boolean isFirstLoad = mStateViewWrapper.getState() != ChartState.SUCCESS;
        //是否要加载更早的数据
        boolean isMoreDataLoad = false;
        //是否要加载最新的数据
        boolean isNewDataLoad = false;
        // A refresh needs a non-empty cache, and newData.history_price must also be non-empty
        // here. An earlier first date means older bars were prepended. Newer data only counts
        // while the view sits within one x unit of the right edge and the last date has advanced.
        if (!isFirstLoad && cacheData != null && !cacheData.history_price.isEmpty()){
            isMoreDataLoad = cacheData.history_price.get(0).date > newData.history_price.get(0).date;
            isNewDataLoad = chart.getXChartMax() - chart.getHighestVisibleX()<1 && cacheData.history_price.get(cacheData.history_price.size() - 1).date < newData.history_price.get(newData.history_price.size() - 1).date;
        }
        //第一次绘制和加载更多数据，停止惯性滑动
        if (isFirstLoad || isMoreDataLoad) ((BarLineChartTouchListener) chart.getChartTouchListener()).stopDeceleration();
        //第一次绘制，清除已有数据
        if (isFirstLoad) chart.clear();

        //主图数据
        CombinedData mainData = newCombinedData();
        //副图指标数据
        CombinedData subData = newCombinedData();

        // Candles are drawn unless the interval is "time" or the style is the line style. Line
        // mode turns off dragging and horizontal zoom.
        if (!newData.param.interval.equals("time") && chartStyle != TradingViewParam.CHART_STYLE_LINE){
            addCandleData(mainData, newData.history_price);
            chart.setDragEnabled(true);
            chart.setScaleXEnabled(true);
        }else{
            addLineData(mainData, newData.history_price);
            chart.setDragEnabled(false);
            chart.setScaleXEnabled(false);
        }
        // The main indicator and the first sub indicator go into the chart's own data. The second
        // sub indicator goes into subData, which mIndicatorRenderer draws. The two flags choose
        // the pane layout.
        mIndicatorWrapper.addMainIndicator(mainData, newData.history_price);
        boolean hasSub1 = mIndicatorWrapper.addIndicator(mainData, newData.history_price);
        boolean hasSub2 = mIndicatorWrapper.addIndicator2(subData, newData.history_price);
        chart.setData(mainData);
        mIndicatorRenderer.setData(subData);
        mIndicatorRenderer.setHasData(hasSub2);

        setChartPosition(hasSub1, hasSub2);

        // A first load also turns horizontal scaling back on, even in line mode, before resetting
        // the zoom.
        if (isFirstLoad){
            //第一次绘制展开缩放
            chart.setScaleXEnabled(true);
            chart.fitScreen();
            chart.setVisibleXRangeMaximum(BEST_VISIBLE_X_RANGE);
            // Shows the last BEST_VISIBLE_X_RANGE bars, clamped at 0. With xMax 200 and a range of
            // 80 it moves to 120; with xMax 50 it moves to 0.
            chart.moveViewToX(chart.getXChartMax()-BEST_VISIBLE_X_RANGE<0?0:chart.getXChartMax()-BEST_VISIBLE_X_RANGE);

            // Cancels any running animation, then fades the chart in from transparent over 200 ms.
            chart.clearAnimation();
            chart.setAlpha(0f);
            chart.animate().alpha(1).setDuration(200).start();
        }else {
            // Keeps the user's current zoom level.
            chart.setVisibleXRangeMaximum(lastRangeMax);
            // Entries are re-indexed from x = 1 on every update, so prepending shifts every old
            // bar right by the number of added bars. For example, lastMinX 1 with 300 new and 200
            // cached bars moves to 101, and the same bars stay on screen.
            if (isMoreDataLoad){
                //加载更早的数据，保持当前的缩放倍数
                //当前开始显示的K线下标，+ 新增加载数据量
                chart.moveViewToX(lastMinX + (newData.history_price.size() - cacheData.history_price.size()));
            }else if (isNewDataLoad){
                //当显示K线为实时K线时，轮询数据加载后，使最新数据处于屏幕最右侧
                chart.moveViewToX(chart.getXChartMax() - lastRangeMax);
            }
        }

        // The final limit is the bar count plus 4, with a minimum of 10. The earlier range limits
        // only shape the viewport chosen above.
        setChartVisibleXRangeMaximum(newData.history_price.size()+4);
        chart.invalidate();
        return true;
    }

    /**
     * Bar i goes at x = i + 1 and carries its HistoryPrice as the entry data. Neutral bars use the
     * increasing colour.
     */
    private void addCandleData(CombinedData combinedData, List<HistoryPrice> dataArray) {
        List<CandleEntry> values = new ArrayList<>();
        for (int i = 0; i < dataArray.size(); i++) {
            HistoryPrice data = dataArray.get(i);
            values.add(new CandleEntry(i + 1, (float) data.high, (float) data.low, (float) data.open, (float) data.close, data));
        }
        // Candle mode switches the current-price line on and moves it to the last close. An empty
        // list leaves the limit where it was.
        if (!mCurrentPriceLine.isEnabled())mCurrentPriceLine.setEnabled(true);
        if (values.size() > 0)mCurrentPriceLine.setLimit(values.get(values.size() - 1).getClose());

        CandleDataSet set = new CandleDataSet(values, "");
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setShadowWidth(0.7f);
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setDecreasingColor(colorDecreasing);
        set.setIncreasingColor(colorIncreasing);
        set.setNeutralColor(colorIncreasing);
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setShadowColorSameAsCandle(true);
        set.setHighlightLineWidth(0.5f);
        set.setFormLineWidth(20);
        set.setDrawValues(false);
        set.setForm(Legend.LegendForm.EMPTY);
        set.setHighLightColor(colorHighlight);
        set.setBarSpace(0.05f);
        set.setMaxMinOffset(-2, 2, 0, 0);
        // The candle container comes from newCombinedData, so it exists and starts empty.
        CandleData candleData = combinedData.getCandleData();
        candleData.addDataSet(set);

        combinedData.setData(candleData);
    }

    /**
     * Plots only the close price, using the same x = i + 1 indexing as the candles.
     */
    private void addLineData(CombinedData combinedData, List<HistoryPrice> dataArray){
        LineData lineData = combinedData.getLineData();
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < dataArray.size(); i++) {
            HistoryPrice data = dataArray.get(i);
            values.add(new Entry(i + 1, (float) data.close, data));
        }
        // Moves the price line but does not change whether it is enabled.
        if (values.size() > 0)mCurrentPriceLine.setLimit(values.get(values.size()-1).getY());
        LineDataSet set = new LineDataSet(values, "");
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setColor(colorKLine);
        set.setHighlightLineWidth(0.5f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setLineWidth(3);
        set.setForm(Legend.LegendForm.EMPTY);
        set.setHighLightColor(colorHighlight);
        set.setMaxMinOffset(-2, 2, 0, 0);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineData.addDataSet(set);

        combinedData.setData(lineData);
    }

    public static final int MIN_VISIBLE_X_RANGE = 10;
    /**
     * Screen width in dp divided by 4.5, fixed once when the class loads. For example, a 360 dp
     * screen gives 80 bars.
     */
    public static final int BEST_VISIBLE_X_RANGE = (int) (ScreenUtil.px2dp(ScreenUtil.getScreenWidth()) / 4.5);
    /**
     * Never allows the visible range limit to drop below MIN_VISIBLE_X_RANGE.
     */
    private void setChartVisibleXRangeMaximum(int count) {
        float range = MIN_VISIBLE_X_RANGE;
        if (count > range)range = count;
        mChart.setVisibleXRangeMaximum(range);
    }

    /**
     * Fresh candle, bar, line and scatter containers on every update, so getCandleData and
     * getLineData are non-null when the data is filled in.
     */
    private CombinedData newCombinedData(){
        CombinedData combinedData = new CombinedData();
        combinedData.setData(new CandleData());
        BarData barData = new BarData();
        //柱形块宽度略小于 1
        barData.setBarWidth(0.9f);
        combinedData.setData(barData);
        combinedData.setData(new LineData());
        combinedData.setData(new ScatterData());
        return combinedData;
    }

    public void showHourPopMenu(Context context, View view, int interval){

    }

    public void showMinPopMenu(Context context, View view, int interval){

    }

    /**
     * Panes run top to bottom: kline, x labels, volume with its text row, then money flow. Space
     * top and bottom on the right axis are percentages of the kline band height, reserving the
     * pixel room around the candles. The left axis does the same for volume. A pane that is not
     * shown gives its height to the kline band.
     */
    private void setChartPosition(boolean hasSub1, boolean hasSub2){
        CombinedChart chart = mChart;
        XAxis xAxis = chart.getXAxis();
        YAxis rightAxis = chart.getAxisRight();
        YAxis leftAxis = chart.getAxisLeft();
        TickerYAxisRenderer rightYAxisRenderer = (TickerYAxisRenderer)mChart.getRendererRightYAxis();
        // Tells the indicator marker which sub panes are drawn, so it can place its texts.
        mIndicatorMarker.setHasSub(hasSub1, hasSub2);
        //k线整个主视图高度
        float klineMainHeight = mChartSize.klineTopSpace+mChartSize.klineHeight+mChartSize.klineBottomSpace;
        float paddingY = 0;
        // The money-flow pane is its band plus the label space above it and the bottom space below
        // it.
        float sub2PaneHeight = mChartSize.moneyHeight+mChartSize.moneyBottomSpace+mChartSize.moneyTopSpace;
        // Both sub panes are shown. volPos is everything below the x labels, so the x axis labels
        // are lifted that far, plus 7 dp, to sit under the kline band.
        if (hasSub1 && hasSub2){
            paddingY += mChartSize.volHeight+mChartSize.volTextHeight;
            float volPos = paddingY+sub2PaneHeight;
            xAxis.setYOffsetPx(volPos+ScreenUtil.dp2px(7));
            chart.getRendererXAxis().setYOffsetPx(-volPos);
            rightAxis.setLabelCount(5, true);
            // Converts pixel space into percent of the band. For example, klineTopSpace 78 with
            // klineHeight 690 gives about 11.3.
            rightAxis.setSpaceTop(mChartSize.klineTopSpace * 100 / (mChartSize.klineHeight));
            rightAxis.setSpaceBottom((volPos+mChartSize.klineBottomSpace +mChartSize.xLabelHeight) * 100 / (mChartSize.klineHeight));
            rightAxis.setEntryPaddingStartPercent((volPos+mChartSize.xLabelHeight)/mChartSize.chartHeight);
            float subHeight = klineMainHeight + mChartSize.xLabelHeight;
            // The left axis reserves everything above the volume bars as top space and the money
            // pane as bottom space, so the bars land in their own band.
            leftAxis.setSpaceTop((mChartSize.volTextHeight+subHeight)* 100 / (mChartSize.volHeight));
            leftAxis.setSpaceBottom(sub2PaneHeight * 100 / mChartSize.volHeight);
            // The volume pane rectangle runs from under the x labels down to the top of the money
            // pane.
            mIndicatorMarker.setSubRect1(0, subHeight, ScreenUtil.getScreenWidth(), subHeight+paddingY);
            mMarkerView.setXLabelY(klineMainHeight);
            rightYAxisRenderer.setBottom(klineMainHeight);
            // Lifts the watermark by the height of both sub panes, keeping it in the kline area.
            setIvWatermarkBottomMargin(mChartSize.volHeight+mChartSize.volTextHeight+mChartSize.moneyHeight+mChartSize.moneyBottomSpace+mChartSize.moneyTopSpace);
        }else if (hasSub1){
            paddingY += mChartSize.volHeight+mChartSize.volTextHeight;
            float volPos = paddingY;
            xAxis.setYOffsetPx(volPos + ScreenUtil.dp2px(7));
            chart.getRendererXAxis().setYOffsetPx(-volPos);
            rightAxis.setLabelCount(5, true);
            rightAxis.setSpaceTop(mChartSize.klineTopSpace * 100 / (mChartSize.klineHeight + sub2PaneHeight));
            rightAxis.setSpaceBottom((mChartSize.klineBottomSpace + mChartSize.xLabelHeight + paddingY) * 100 / (mChartSize.klineHeight + sub2PaneHeight));
            rightAxis.setEntryPaddingStartPercent((mChartSize.xLabelHeight + paddingY)/mChartSize.chartHeight);
            float subHeight = klineMainHeight + mChartSize.xLabelHeight;
            leftAxis.setSpaceTop((mChartSize.volTextHeight + subHeight + sub2PaneHeight) * 100 / mChartSize.volHeight);
            leftAxis.setSpaceBottom(0);
            mIndicatorMarker.setSubRect1(0, subHeight + sub2PaneHeight, ScreenUtil.getScreenWidth(), mChartSize.chartHeight);
            mMarkerView.setXLabelY(klineMainHeight + sub2PaneHeight);
            rightYAxisRenderer.setBottom(klineMainHeight + sub2PaneHeight);
            setIvWatermarkBottomMargin(mChartSize.volHeight+mChartSize.volTextHeight);
        }else if (hasSub2) {
            paddingY += sub2PaneHeight;
            float volPos = paddingY;
            xAxis.setYOffsetPx(volPos+ScreenUtil.dp2px(7));
            chart.getRendererXAxis().setYOffsetPx(-volPos);
            rightAxis.setLabelCount(5, true);
            rightAxis.setSpaceTop(mChartSize.klineTopSpace * 100 / (mChartSize.klineHeight+mChartSize.volHeight+mChartSize.volTextHeight));
            rightAxis.setSpaceBottom((mChartSize.klineBottomSpace+mChartSize.xLabelHeight+paddingY)* 100 / (mChartSize.klineHeight+mChartSize.volHeight+mChartSize.volTextHeight));
            rightAxis.setEntryPaddingStartPercent((mChartSize.xLabelHeight+paddingY)/mChartSize.chartHeight);
            mMarkerView.setXLabelY(klineMainHeight+mChartSize.volHeight+mChartSize.volTextHeight);
            rightYAxisRenderer.setBottom(klineMainHeight+mChartSize.volHeight+mChartSize.volTextHeight);
            setIvWatermarkBottomMargin(mChartSize.moneyHeight+mChartSize.moneyBottomSpace+mChartSize.moneyTopSpace);
        } else {
            xAxis.setYOffsetPx(ScreenUtil.dp2px(2.5f));
            chart.getRendererXAxis().setYOffsetPx(0);
            rightAxis.setLabelCount(6, true);
            rightAxis.setSpaceTop(mChartSize.klineTopSpace * 100 / (mChartSize.klineHeight+mChartSize.volHeight+mChartSize.volTextHeight+sub2PaneHeight));
            rightAxis.setSpaceBottom((mChartSize.klineBottomSpace+mChartSize.xLabelHeight)* 100 / (mChartSize.klineHeight+mChartSize.volHeight+mChartSize.volTextHeight+sub2PaneHeight));
            rightAxis.setEntryPaddingStartPercent(mChartSize.xLabelHeight/mChartSize.chartHeight);
            mMarkerView.setXLabelY(klineMainHeight+mChartSize.volHeight+mChartSize.volTextHeight+sub2PaneHeight);
            rightYAxisRenderer.setBottom(klineMainHeight+mChartSize.volHeight+mChartSize.volTextHeight+sub2PaneHeight);
            setIvWatermarkBottomMargin(0);
        }
    }

    private float lastBottomMargin = 0;
    /**
     * Skips the view update when the offset has not changed. A negative translation moves the
     * watermark up.
     */
    private void setIvWatermarkBottomMargin(float margin) {
        if (margin == lastBottomMargin)return;
        lastBottomMargin = margin;
        mDataBinding.ivWatermark.setTranslationY(-lastBottomMargin);
    }
}
