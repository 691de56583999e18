/*
 * Draws combined chart data inside its own vertical band of the view, with private left and right
 * Y axes that rescale to the data in the visible X range. setData hands bar and line data to the
 * sub-renderers, and setOffset fixes the band's top and bottom. drawData narrows the view port to
 * that band and recomputes both axes and their transformers. It then draws each data type in a
 * fixed order and restores the chart's view port. All sub-renderers map values through this
 * class's two transformers rather than the chart's own.
 */
package com.ixvario.charting;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.XAxis;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.CombinedData;
import com.ixvario.charting.renderer.BarChartRenderer;
import com.ixvario.charting.renderer.BubbleChartRenderer;
import com.ixvario.charting.renderer.CandleStickChartRenderer;
import com.ixvario.charting.renderer.CombinedChartRenderer;
import com.ixvario.charting.renderer.DataRenderer;
import com.ixvario.charting.renderer.LineChartRenderer;
import com.ixvario.charting.renderer.ScatterChartRenderer;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.ViewPortHandler;

public class CombinedRendererEx extends CombinedChartRenderer {

    /**
     * drawData reads this without a null check, so setData with non-null data must come before
     * drawing.
     */
    private CombinedData mCombinedData;
    private YAxis mAxisLeft;
    private YAxis mAxisRight;
    private Transformer mLeftAxisTransformer;
    private Transformer mRightAxisTransformer;
    private XAxis mXAxis;
    /**
     * Only top and bottom are ever set, so left and right stay at zero and the band spans the full
     * width.
     */
    private RectF mOffsetRect = new RectF();
    private float mHeight;
    /**
     * hasData ignores this flag while no data object is set.
     */
    private boolean mHasData = false;


    /**
     * Candles are drawn first and scatter last, so later types paint over earlier ones where they
     * overlap.
     */
    private CombinedChart.DrawOrder[] mDrawOrder = new CombinedChart.DrawOrder[]{
            CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE,
            CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
    };


    /**
     * The Y axes are built here rather than taken from the chart, with zero top and bottom space,
     * so their range is exactly the visible data's min and max. Every renderer already in the list
     * is given both transformers so its drawing follows these axes.
     */
    public CombinedRendererEx(CombinedChart chart, ChartAnimator animator,
                              ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mXAxis = chart.getXAxis();

        mAxisLeft = new YAxis();
        mAxisLeft.setSpaceTop(0);
        mAxisLeft.setSpaceBottom(0);

        mAxisRight = new YAxis();
        mAxisRight.setSpaceTop(0);
        mAxisRight.setSpaceBottom(0);

        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);

        for (DataRenderer dataRenderer : mRenderers) {
            dataRenderer.setTransformer(mLeftAxisTransformer, mRightAxisTransformer);
        }
    }

    /**
     * notifyDataChanged refreshes the data's bounds before hand-off, and initBuffers must follow
     * setBarData so the buffers are built from the new bar data. A null argument clears the stored
     * data but leaves the sub-renderers holding their previous data.
     */
    public void setData(CombinedData data) {
        mCombinedData = data;
        if (data != null) {
            data.notifyDataChanged();

            mBarChartRenderer.setBarData(data.getBarData());
            mBarChartRenderer.initBuffers();
            mLineChartRenderer.setLineData(data.getLineData());
        }
    }

    /**
     * True only when a data object is set and setHasData(true) was called.
     */
    public boolean hasData(){
        if(mCombinedData == null){
            return false;
        }
        return mHasData;
    }

    public void setHasData(boolean hasData){
        mHasData = hasData;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        this.mHeight = height;
    }

    /**
     * Used as view-port offsets in drawData, in pixels from the view's top and bottom edges. For
     * example, top 0 and bottom 300 in a 900 px tall view give a band covering the upper 600 px.
     */
    public void setOffset(float top, float bottom){
        mOffsetRect.top = top;
        mOffsetRect.bottom = bottom;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getLeftAxisTransformer() {
        return mLeftAxisTransformer;
    }

    public Transformer getRightAxisTransformer() {
        return mRightAxisTransformer;
    }

    /**
     * Each renderer is created only when missing, so repeat calls add no duplicates. They are
     * added in the same order as mDrawOrder. If the chart has already been collected, nothing is
     * created.
     */
    @Override
    public void createRenderers() {

        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) {
            return;
        }

        if (mCandleStickChartRenderer == null) {
            mCandleStickChartRenderer = new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler);
            mCandleStickChartRenderer.setUseChartData(false);
            mRenderers.add(mCandleStickChartRenderer);
        }

        if (mBarChartRenderer == null) {
            mBarChartRenderer = new BarChartRenderer(chart, mAnimator, mViewPortHandler);
            mBarChartRenderer.setUseChartData(false);
            mRenderers.add(mBarChartRenderer);
        }

        if (mBubbleChartRenderer == null) {
            mBubbleChartRenderer = new BubbleChartRenderer(chart, mAnimator, mViewPortHandler);
            mBubbleChartRenderer.setUseChartData(false);
            mRenderers.add(mBubbleChartRenderer);
        }

        if (mLineChartRenderer == null) {
            mLineChartRenderer = new LineChartRenderer(chart, mAnimator, mViewPortHandler);
            mLineChartRenderer.setUseChartData(false);
            mRenderers.add(mLineChartRenderer);
        }

        if (mScatterChartRenderer == null) {
            mScatterChartRenderer = new ScatterChartRenderer(chart, mAnimator, mViewPortHandler);
            mScatterChartRenderer.setUseChartData(false);
            mRenderers.add(mScatterChartRenderer);
        }
    }

    @Override
    public void drawData(Canvas c) {

        // The chart's current content offsets are saved and restored at the end; otherwise the
        // chart's own axes and later drawing would use this band's area.
        RectF backupRect = new RectF(mViewPortHandler.offsetLeft(),
                mViewPortHandler.offsetTop(),
                mViewPortHandler.offsetRight(),
                mViewPortHandler.offsetBottom());

        mViewPortHandler.restrainViewPort(mOffsetRect.left, mOffsetRect.top, mOffsetRect.right, mOffsetRect.bottom);

        // This must follow restrainViewPort, because the transformers' offset matrices are built
        // from the content area in force when autoScale runs.
        autoScale();

        for (CombinedChart.DrawOrder order : mDrawOrder) {

            switch (order) {
                case BAR:
                    // Each type draws only when its data exists and has at least one data set; a
                    // missing type is simply skipped.
                    if (mCombinedData.getBarData() != null && mCombinedData.getBarData().getDataSetCount() > 0) {
                        mBarChartRenderer.drawData(c);
                    }
                    break;

                case BUBBLE:
                    if (mCombinedData.getBubbleData() != null && mCombinedData.getBubbleData().getDataSetCount() > 0) {
                        mBubbleChartRenderer.drawData(c);
                    }
                    break;

                case LINE:
                    if (mCombinedData.getLineData() != null && mCombinedData.getLineData().getDataSetCount() > 0) {
                        mLineChartRenderer.drawData(c);
                    }
                    break;

                case CANDLE:
                    if (mCombinedData.getCandleData() != null && mCombinedData.getCandleData().getDataSetCount() > 0) {
                        mCandleStickChartRenderer.drawData(c);
                    }
                    break;

                case SCATTER:
                    if (mCombinedData.getScatterData() != null && mCombinedData.getScatterData().getDataSetCount() > 0) {
                        mScatterChartRenderer.drawData(c);
                    }
                    break;
            }
        }

        mViewPortHandler.restrainViewPort(backupRect.left, backupRect.top, backupRect.right, backupRect.bottom);
    }

    /**
     * Recomputes the Y min and max from only the entries between the lowest and highest visible X.
     * Each axis is sized from its own side's values, and its transformer is rebuilt to map the
     * chart's X axis range and that Y range into the band. For example, if the visible left-axis
     * values run from 10 to 50, the zero spacing makes that axis span 10 to 50, so 10 lands on the
     * band's bottom edge and 50 on its top edge.
     */
    private void autoScale() {

        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) {
            return;
        }

        float fromX = chart.getLowestVisibleX();
        float toX = chart.getHighestVisibleX();

        // Limiting the min and max to the visible X range is what makes the axes rescale as the
        // chart scrolls or zooms.
        mCombinedData.calcMinMaxY(fromX, toX);
        mAxisLeft.calculate(mCombinedData.getYMin(YAxis.AxisDependency.LEFT),
                mCombinedData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mCombinedData.getYMin(YAxis.AxisDependency.RIGHT),
                mCombinedData.getYMax(YAxis.AxisDependency.RIGHT));

        mLeftAxisTransformer.prepareMatrixOffset(false);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);

        mRightAxisTransformer.prepareMatrixOffset(false);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }
}
