/* Stand-in for the chart library's CombinedChart, written for this project from its callers. onDraw: grid and
 * axis lines, limit lines (behind data if so set), the data renderer (clipped to the content), the highlight
 * cross, limit lines in front, labels, then the marker. Touches go to its BarLineChartTouchListener. */
package com.ixvario.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.components.Description;
import com.ixvario.charting.components.IMarker;
import com.ixvario.charting.components.XAxis;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.BarData;
import com.ixvario.charting.data.BubbleData;
import com.ixvario.charting.data.CandleData;
import com.ixvario.charting.data.ChartData;
import com.ixvario.charting.data.CombinedData;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.data.LineData;
import com.ixvario.charting.data.ScatterData;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.interfaces.dataprovider.BarDataProvider;
import com.ixvario.charting.listener.BarLineChartTouchListener;
import com.ixvario.charting.listener.ChartTouchListener;
import com.ixvario.charting.listener.OnChartGestureListener;
import com.ixvario.charting.listener.OnDrawListener;
import com.ixvario.charting.renderer.CombinedChartRenderer;
import com.ixvario.charting.renderer.DataRenderer;
import com.ixvario.charting.renderer.XAxisRenderer;
import com.ixvario.charting.renderer.YAxisRenderer;
import com.ixvario.charting.utils.MPPointD;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

/**
 * Unlike the library's chart, it draws no legend, description or value labels, and it draws
 * highlights as its own cross rather than through the data renderer, so every data type gets the
 * same highlight.
 */
public class CombinedChart extends Chart implements BarDataProvider {

    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private final DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private final YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BarLineChartTouchListener mChartTouchListener;
    private DataRenderer mRenderer;
    private CombinedData mData;
    private Highlight[] mIndicesToHighlight;
    private IMarker mMarker;
    private OnChartGestureListener mGestureListener;
    private OnDrawListener mDrawListener;
    private String mNoDataText = "No chart data available.";
    private float mVisibleXRangeMinimum, mVisibleXRangeMaximum = Float.MAX_VALUE;
    private boolean mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true, mAutoScaleMinMaxEnabled;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
        mChartTouchListener = new BarLineChartTouchListener(this);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        prepareMatrices();
        applyVisibleXRange();
    }

    private void prepareMatrices() {
        mLeftAxisTransformer.prepareMatrixOffset(false);
        mRightAxisTransformer.prepareMatrixOffset(false);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    private void applyVisibleXRange() {
        float range = mXAxis.mAxisRange;
        mViewPortHandler.setScaleXLimits(range / mVisibleXRangeMaximum,
                mVisibleXRangeMinimum > 0f ? range / mVisibleXRangeMinimum : Float.MAX_VALUE);
    }

    private void calcAxes(boolean visibleOnly) {
        if (visibleOnly) {
            mData.calcMinMaxY(getLowestVisibleX(), getHighestVisibleX());
        }
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        prepareMatrices();
    }

    /** The highlight stays; only clear() drops it. */
    public void setData(CombinedData data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
            mXAxis.calculate(data.getXMin(), data.getXMax());
            calcAxes(false);
            applyVisibleXRange();
            if (mRenderer instanceof CombinedChartRenderer) {
                ((CombinedChartRenderer) mRenderer).createRenderers();
            }
            mRenderer.initBuffers();
        }
        invalidate();
    }

    public CombinedData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (mData == null) {
            if (mNoDataText != null) {
                c.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        if (mAutoScaleMinMaxEnabled) {
            calcAxes(true);
        }
        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX());
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.renderGridLines(c);
        mAxisRendererLeft.renderGridLines(c);
        mAxisRendererRight.renderGridLines(c);
        mXAxisRenderer.renderAxisLine(c);
        mAxisRendererLeft.renderAxisLine(c);
        mAxisRendererRight.renderAxisLine(c);
        renderLimitLines(c, true);
        int save = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(c);
        c.restoreToCount(save);
        drawHighlighted(c);
        renderLimitLines(c, false);
        mXAxisRenderer.renderAxisLabels(c);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
        if (mMarker != null && mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = mData.getEntryForHighlight(h);
                if (e != null) {
                    mMarker.refreshContent(e, h);
                    mMarker.draw(c, h.getXPx(), h.getYPx());
                }
            }
        }
    }

    private void renderLimitLines(Canvas c, boolean behindData) {
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled() == behindData) {
            mAxisRendererLeft.renderLimitLines(c);
        }
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled() == behindData) {
            mAxisRendererRight.renderLimitLines(c);
        }
    }

    /** Lines through the highlighted entry's x and y, placed by its axis's transformer, in the set's highlight style. */
    private void drawHighlighted(Canvas c) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            DataSet<?> set = mData.getDataSetForHighlight(h);
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null) {
                continue;
            }
            MPPointD px = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(set.getHighlightLineWidth()));
            c.drawLine((float) px.x, mViewPortHandler.contentTop(), (float) px.x, mViewPortHandler.contentBottom(), mHighlightPaint);
            c.drawLine(mViewPortHandler.contentLeft(), (float) px.y, mViewPortHandler.contentRight(), (float) px.y, mHighlightPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mData != null && mChartTouchListener.onTouch(this, event);
    }

    /** The entry nearest in x to the touch among the candle and line sets that allow highlighting; null if none. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Only the first two data objects are searched, by x distance in pixels alone, and the
        // touch y becomes the highlight's y pixel; the library's highlighter goes through every
        // data object of the combined data.
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int d = 0; d < 2; d++) {
            ChartData<?> data = mData.getDataByIndex(d);
            for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
                DataSet<?> set = data.getDataSetByIndex(s);
                Transformer trans = getTransformer(set.getAxisDependency());
                Entry e = set.getEntryForXValue((float) trans.getValuesByTouchPoint(x, y).x, Float.NaN, DataSet.Rounding.CLOSEST);
                if (e == null || !set.isHighlightEnabled()) {
                    continue;
                }
                float xPx = (float) trans.getPixelForValues(e.getX(), e.getY()).x;
                if (Math.abs(xPx - x) < bestDistance) {
                    bestDistance = Math.abs(xPx - x);
                    best = new Highlight(e.getX(), e.getY(), xPx, y, d, s);
                }
            }
        }
        return best;
    }

    public void highlightValue(Highlight highlight) {
        mIndicesToHighlight = highlight == null ? null : new Highlight[]{highlight};
        invalidate();
    }

    /** Null when nothing is highlighted. */
    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    @Override
    public float getLowestVisibleX() {
        float x = (float) mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()).x;
        return Math.max(mXAxis.mAxisMinimum, x);
    }

    @Override
    public float getHighestVisibleX() {
        float x = (float) mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()).x;
        return Math.min(mXAxis.mAxisMaximum, x);
    }

    public float getVisibleXRange() {
        return Math.abs(getHighestVisibleX() - getLowestVisibleX());
    }

    public float getXChartMax() {
        return mXAxis.mAxisMaximum;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        applyVisibleXRange();
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        applyVisibleXRange();
        invalidate();
    }

    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge of the content. */
    public void moveViewToX(float xValue) {
        // The move is applied at once here, whereas the library queues it as a job that runs once
        // the view has its size.
        float[] pts = {xValue, 0f};
        mLeftAxisTransformer.pointValuesToPixel(pts);
        mViewPortHandler.translate(mViewPortHandler.contentLeft() - pts[0], 0f);
        invalidate();
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareMatrices();
        invalidate();
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false in this stub; the library returns the axis's own inverted setting.
        return false;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    public ScatterData getScatterData() {
        return mData == null ? null : mData.getScatterData();
    }

    /** The project sets no bubble data. */
    public BubbleData getBubbleData() {
        // Always null whatever the data holds, while the library returns the combined data's
        // bubble data.
        return null;
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ChartTouchListener getChartTouchListener() {
        return mChartTouchListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mDrawListener = listener;
    }

    public OnDrawListener getDrawListener() {
        return mDrawListener;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** No description is drawn. */
    public void setDescription(Description description) {
    }

    /** Drawn centred while there is no data; null draws nothing. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** The pinch always zooms both axes by one factor. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Taps highlight nothing by themselves; the gesture listener decides. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Dragging highlights only after a long press. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** A double tap does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** A fling does not coast. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** On: every draw fits the Y axes to the entries in the visible x range. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }
}
