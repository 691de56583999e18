/* Stand-in for the chart library's CombinedChartRenderer, written for this project from its callers: one
 * renderer per data type, drawn in the chart's draw order. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.charts.Chart;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {

    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected WeakReference<Chart> mChart;
    protected BarChartRenderer mBarChartRenderer;
    protected LineChartRenderer mLineChartRenderer;
    protected CandleStickChartRenderer mCandleStickChartRenderer;
    protected BubbleChartRenderer mBubbleChartRenderer;
    protected ScatterChartRenderer mScatterChartRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mChart = new WeakReference<>(chart);
        createRenderers();
    }

    /** Called again by the chart whenever its data is set; a renderer without data draws nothing. */
    public void createRenderers() {
        CombinedChart chart = (CombinedChart) mChart.get();
        // Returns once the list is filled, so a later call keeps the first draw order; the
        // library's version clears and rebuilds the list on each call.
        if (chart == null || !mRenderers.isEmpty()) {
            return;
        }
        mBarChartRenderer = new BarChartRenderer(chart, mAnimator, mViewPortHandler);
        mBubbleChartRenderer = new BubbleChartRenderer(chart, mAnimator, mViewPortHandler);
        mLineChartRenderer = new LineChartRenderer(chart, mAnimator, mViewPortHandler);
        mCandleStickChartRenderer = new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler);
        mScatterChartRenderer = new ScatterChartRenderer(chart, mAnimator, mViewPortHandler);
        // Adds a renderer for each draw-order entry even when the chart has no data of that type;
        // the library skips types whose data is null.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            mRenderers.add(order == CombinedChart.DrawOrder.BAR ? mBarChartRenderer
                    : order == CombinedChart.DrawOrder.BUBBLE ? mBubbleChartRenderer
                    : order == CombinedChart.DrawOrder.LINE ? mLineChartRenderer
                    : order == CombinedChart.DrawOrder.CANDLE ? mCandleStickChartRenderer : mScatterChartRenderer);
        }
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers) {
            renderer.initBuffers();
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }
}
