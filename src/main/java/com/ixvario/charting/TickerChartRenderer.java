/*
 * Draws a combined ticker chart: the main series in a band above an optional indicator pane, then
 * price marks over it. drawData clips the main renderers to the area above the indicator's height
 * and gives the bar renderer that bottom edge. It then draws either high and low callouts over the
 * visible candles or a dot on the last line point. After that it calls the draw listener, the
 * indicator renderer and the marker. createRenderers builds the renderer list in the chart's draw
 * order, and drawData relies on its bar renderer type. XBounds and mMinMaxLineBuffer are scratch
 * state that every max/min pass overwrites.
 */
package com.ixvario.charting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ixvario.MainApplication;
import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.data.CandleData;
import com.ixvario.charting.data.CandleDataSet;
import com.ixvario.charting.data.CandleEntry;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.data.LineData;
import com.ixvario.charting.data.LineDataSet;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.ixvario.charting.listener.OnDrawListener;
import com.ixvario.charting.renderer.BubbleChartRenderer;
import com.ixvario.charting.renderer.CandleStickChartRenderer;
import com.ixvario.charting.renderer.CombinedChartRenderer;
import com.ixvario.charting.renderer.LineChartRenderer;
import com.ixvario.charting.renderer.ScatterChartRenderer;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.ViewPortHandler;
import com.ixvario.market.model.PrecisionInfo;
import com.ixvario.util.PrecisionUtils;
import com.ixvario.util.ScreenUtil;

import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

public class TickerChartRenderer extends CombinedChartRenderer {
    private String mQuote;
    /**
     * Scratch holder for the visible index window; each max/min pass calls set on it before
     * reading its fields.
     */
    private XBounds mXBounds = new XBounds();
    /**
     * Two point pairs. The first holds the extreme's value and, after the transform, its pixel
     * position; the second holds the end of the short leader line. Leftover values in the second
     * pair are transformed too but overwritten right after, so only the first pair matters going
     * in.
     */
    private float[] mMinMaxLineBuffer = new float[4];
    /**
     * Pixel sizes converted once from dp: leader length, vertical offset of the leader's end, end
     * dot radius and gap between that end and the label.
     */
    private float mLineLength = ScreenUtil.dp2px(16f);
    private float mLineEndMargin = ScreenUtil.dp2px(3f);
    private float mPointRadius = ScreenUtil.dp2px(1f);
    private float mTextMargin = ScreenUtil.dp2px(4f);
    /**
     * Supplies the decimal count for the max/min labels; a fresh PrecisionInfo is used until
     * setPrecision replaces it.
     */
    private PrecisionInfo mPrecision = new PrecisionInfo();
    private Paint mMinMaxLinePaint, mMinMaxValuePaint;
    /**
     * Draws the bottom indicator pane; its hasData and getHeight decide whether drawData reserves
     * room for it.
     */
    private CombinedRendererEx mIndicatorRender;
    private IndicatorMarker mIndicatorMarker;

    public TickerChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);

        mMinMaxLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinMaxLinePaint.setStyle(Paint.Style.FILL);
        int colorResId;
        // The night skin takes the light text color and every other skin takes the dark one.
        if("night".equals(SkinPreference.getInstance().getSkinName())) {
            colorResId = com.ixvario.R.color.chart_price_text_light;
        } else {
            colorResId = com.ixvario.R.color.chart_price_text_dark;
        }

        mMinMaxLinePaint.setColor(SkinCompatResources.getColor(chart.getContext(), colorResId));
        mMinMaxLinePaint.setStrokeWidth(ScreenUtil.dp2px(1f));
        // Set after setColor because setColor also replaces alpha; 122 of 255 leaves the leader
        // lines about half transparent while the labels stay opaque.
        mMinMaxLinePaint.setAlpha(122);
        mMinMaxValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinMaxValuePaint.setTextSize(ScreenUtil.sp2px(9.0f));
        mMinMaxValuePaint.setColor(SkinCompatResources.getColor(chart.getContext(), colorResId));
        // Shares this renderer's chart, animator and view port; callers reach it through
        // getIndicatorRender.
        mIndicatorRender = new CombinedRendererEx(chart, animator, viewPortHandler);

    }

    public void setQuote(String quote) {
        mQuote = quote;
    }

    public void setPrecision(PrecisionInfo precisionInfo) {
        mPrecision = precisionInfo;
    }

    public CombinedRendererEx getIndicatorRender() {
        return mIndicatorRender;
    }

    public void setIndicatorMarker(IndicatorMarker marker) {
        mIndicatorMarker = marker;
    }

    @Override
    public void drawData(Canvas c) {
        // Room for the indicator pane is reserved only when it has data.
        boolean hasIndicator = mIndicatorRender.hasData();
        int bottom = c.getHeight();

        Rect clipBounds = c.getClipBounds();
        // A nonempty clip's height replaces the canvas height as the bottom edge.
        if (clipBounds != null && clipBounds.width() > 0) {
            bottom = clipBounds.height();
        }

        int save = 0;
        if (hasIndicator) {
            save = c.save();
            // Main series are confined to the band above the pane, e.g. bottom 800 with indicator
            // height 200 leaves y from 0 to 600.
            c.clipRect(0f, 0f, c.getWidth(), bottom - mIndicatorRender.getHeight());
        }

        // The cast holds because createRenderers only creates TickerBarChartRenderer for bars; the
        // field is null until bar data has been seen.
        TickerBarChartRenderer barChartRenderer = (TickerBarChartRenderer) mBarChartRenderer;
        if (barChartRenderer != null) {
            if (hasIndicator) {
                // Same edge as the clip, so bars end where the indicator pane begins.
                barChartRenderer.setBottomPx(bottom - mIndicatorRender.getHeight());
            } else {
                barChartRenderer.setBottomPx(bottom);
            }
        }
        super.drawData(c);

       if (hasIndicator) {
            // Restored before the marks, so the callouts and the indicator pane are drawn outside
            // the main clip.
            c.restoreToCount(save);
        }

        CombinedChart combinedChart = (CombinedChart) mChart.get();
        if (combinedChart == null) {
            return;
        }

        CandleData candleData = combinedChart.getCandleData();
        CandleDataSet dataSet = candleData != null ? (CandleDataSet) candleData.getDataSetByIndex(0) : null;
        // Candle data with a first data set takes precedence; the line's last-price dot is drawn
        // only without it.
        if (candleData == null || dataSet == null) {
            drawLineLastPriceValue(c, combinedChart);
        } else {
            drawMaxAndMinValue(c, combinedChart);
        }

        OnDrawListener onDrawListener = combinedChart.getDrawListener();
        if (onDrawListener != null) {
            // Fires after the main series and price marks but before the indicator pane and marker
            // are drawn.
            onDrawListener.onDrawFinished(null);
        }

        if (hasIndicator) {
            mIndicatorRender.drawData(c);
        }

        // Drawn last so the marker sits above everything else.
        if (mIndicatorMarker != null) {
            mIndicatorMarker.draw(c);
        }
    }
    @Override
    public void createRenderers() {
        // Rebuilt on each call, while the renderer instances stay cached in fields and are reused.
        // With no chart, the list stays empty and drawData draws no series.
        mRenderers.clear();
        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) {
            return;
        }

        // The list follows the chart's draw order, so later kinds paint over earlier ones; a kind
        // without data is left out.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null) {
                        if (mBarChartRenderer == null) {
                            // drawData casts to this type to pass the bottom edge.
                            mBarChartRenderer = new TickerBarChartRenderer(chart, mAnimator, mViewPortHandler);
                        }
                        mRenderers.add(mBarChartRenderer);
                    }
                    break;

                case BUBBLE:
                    if (chart.getBubbleData() != null) {
                        if (mBubbleChartRenderer == null) {
                            mBubbleChartRenderer = new BubbleChartRenderer(chart, mAnimator, mViewPortHandler);
                        }
                        mRenderers.add(mBubbleChartRenderer);
                    }
                    break;

                case LINE:
                    if (chart.getLineData() != null) {
                        if (mLineChartRenderer == null) {
                            mLineChartRenderer = new LineChartRenderer(chart, mAnimator, mViewPortHandler);
                        }
                        mRenderers.add(mLineChartRenderer);
                    }
                    break;

                case CANDLE:
                    if (chart.getCandleData() != null) {
                        if (mCandleStickChartRenderer == null) {
                            mCandleStickChartRenderer = new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler);
                        }
                        mRenderers.add(mCandleStickChartRenderer);
                    }
                    break;

                case SCATTER:
                    if (chart.getScatterData() != null) {
                        if (mScatterChartRenderer == null) {
                            mScatterChartRenderer = new ScatterChartRenderer(chart, mAnimator, mViewPortHandler);
                        }
                        mRenderers.add(mScatterChartRenderer);
                    }
                    break;
            }
        }
    }

    public void drawLineLastPriceValue(Canvas canvas, CombinedChart chart) {
        LineData lineData = chart.getLineData();

        if (lineData == null) {
            return;
        }

        // A line with no entries yet has no last price to mark.
        LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(0);
        if (dataSet == null || dataSet.getEntryCount() == 0) {
            return;
        }

        // Takes the last entry by index with no check against the visible range.
        Entry lastEntry = dataSet.getEntryForIndex(dataSet.getEntryCount() - 1);
        float x = lastEntry.getX();
        float y = lastEntry.getY();
        // Only the first pair is read back after the transform.
        float[] pts = new float[]{x, y, 0f, 0f};
        chart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(pts);
        Paint pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(SkinCompatResources.getColor(MainApplication.getInstance(), com.ixvario.R.color.chart_limit_line));
        pointPaint.setAlpha(255);
        float outerRadius = ScreenUtil.dp2px(6f);
        // The transfer mode stays on this paint for the white dot as well: a 6 dp circle in the
        // limit-line color, then a 2 dp white one on top.
        pointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawCircle(pts[0], pts[1], outerRadius, pointPaint);
        pointPaint.setColor(Color.WHITE);
        float innerRadius = ScreenUtil.dp2px(2f);
        canvas.drawCircle(pts[0], pts[1], innerRadius, pointPaint);
    }

    public void drawLineMaxAndMinValue(Canvas canvas, CombinedChart chart) {
        LineData lineData = chart.getLineData();
        if (lineData == null) {
            return;
        }

        LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(0);
        if (dataSet == null) {
            return;
        }

        // The search is limited to the visible entries, with the window shortened by the
        // horizontal animation phase.
        mXBounds.set(chart, dataSet);
        int start = mXBounds.min;
        int end = mXBounds.range + mXBounds.min;
        Entry max = null;
        Entry min = null;

        // Ties: max keeps the earliest entry (strict less-than), min takes the latest
        // (greater-or-equal), e.g. Y values 5, 7, 7, 3, 3 give max at index 1 and min at index 4.
        for (int i = start; i < dataSet.getEntryCount() && i <= end; i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            if (max == null || max.getY() < entry.getY()) {
                max = entry;
            }
            if (min == null || min.getY() >= entry.getY()) {
                min = entry;
            }
        }

        // Max is null only when the window holds no entries, and then min is null too.
        if (max == null) {
            return;
        }

        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());
        mMinMaxLineBuffer[0] = max.getX();
        mMinMaxLineBuffer[1] = max.getY();
        trans.pointValuesToPixel(mMinMaxLineBuffer);
        String maxValue = PrecisionUtils.precise(max.getY(), mPrecision.precision);
        float startText;
        // The leader points toward the horizontal center to keep the label inside. On a 1080 px
        // chart a point at x 100 is left of 540, so the line runs right 16 dp and the text starts
        // 4 dp past its end. At x 900 the line runs left and the measured text ends 4 dp before
        // the line's end.
        if (mMinMaxLineBuffer[0] < chart.getWidth() / 2) {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] + mLineLength;
            startText = mMinMaxLineBuffer[2] + mTextMargin;
        } else {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] - mLineLength;
            float textWidth = mMinMaxValuePaint.measureText(maxValue);
            startText = mMinMaxLineBuffer[2] - mTextMargin - textWidth;
        }
        // For the maximum the end is raised, since screen y grows downward; the minimum's end is
        // lowered instead.
        mMinMaxLineBuffer[3] = mMinMaxLineBuffer[1] - mLineEndMargin;
        canvas.drawLines(mMinMaxLineBuffer, mMinMaxLinePaint);
        canvas.drawCircle(mMinMaxLineBuffer[2], mMinMaxLineBuffer[3], mPointRadius, mMinMaxLinePaint);
        // The baseline sits 12 raw pixels below the leader's end, not a dp amount.
        canvas.drawText(maxValue, startText, mMinMaxLineBuffer[3] + 12f, mMinMaxValuePaint);

        mMinMaxLineBuffer[0] = min.getX();
        mMinMaxLineBuffer[1] = min.getY();
        trans.pointValuesToPixel(mMinMaxLineBuffer);
        String minValue = PrecisionUtils.precise(min.getY(), mPrecision.precision);
        if (mMinMaxLineBuffer[0] < chart.getWidth() / 2) {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] + mLineLength;
            startText = mMinMaxLineBuffer[2] + mTextMargin;
        } else {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] - mLineLength;
            float textWidth = mMinMaxValuePaint.measureText(minValue);
            startText = mMinMaxLineBuffer[2] - mTextMargin - textWidth;
        }
        mMinMaxLineBuffer[3] = mMinMaxLineBuffer[1] + mLineEndMargin;
        canvas.drawLines(mMinMaxLineBuffer, mMinMaxLinePaint);
        canvas.drawCircle(mMinMaxLineBuffer[2], mMinMaxLineBuffer[3], mPointRadius, mMinMaxLinePaint);
        canvas.drawText(minValue, startText, mMinMaxLineBuffer[3] + 12f, mMinMaxValuePaint);
    }

    public void drawMaxAndMinValue(Canvas canvas, CombinedChart chart) {
        CandleData data = chart.getCandleData();

        if (data == null) {
            return;
        }

        CandleDataSet dataSet = (CandleDataSet) data.getDataSetByIndex(0);
        if (dataSet == null) {
            return;
        }

        // Same visible window as the line case, but the search runs over candle highs and lows.
        mXBounds.set(chart, dataSet);
        int start = mXBounds.min;
        int end = mXBounds.range + mXBounds.min;
        CandleEntry max = null;
        CandleEntry min = null;

        for (int i = start; i < dataSet.getEntryCount() && i <= end; i++) {
            CandleEntry entry = dataSet.getEntryForIndex(i);
            // Highs pick the maximum and lows the minimum, with the same tie rules as the line
            // version.
            if (max == null || max.getHigh() < entry.getHigh()) {
                max = entry;
            }
            if (min == null || min.getLow() >= entry.getLow()) {
                min = entry;
            }
        }

        if (max == null) {
            return;
        }

        // Positions are scaled by phaseY so the callouts follow the vertical animation, while the
        // label text shows the unscaled high or low.
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());
        mMinMaxLineBuffer[0] = max.getX();
        mMinMaxLineBuffer[1] = max.getHigh() * phaseY;
        trans.pointValuesToPixel(mMinMaxLineBuffer);
        String maxValue = PrecisionUtils.precise(max.getHigh(), mPrecision.precision);
        float startText;
        if (mMinMaxLineBuffer[0] < chart.getWidth() / 2) {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] + mLineLength;
            startText = mMinMaxLineBuffer[2] + mTextMargin;
        } else {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] - mLineLength;
            float textWidth = mMinMaxValuePaint.measureText(maxValue);
            startText = mMinMaxLineBuffer[2] - mTextMargin - textWidth;
        }
        mMinMaxLineBuffer[3] = mMinMaxLineBuffer[1] - mLineEndMargin;
        canvas.drawLines(mMinMaxLineBuffer, mMinMaxLinePaint);
        canvas.drawCircle(mMinMaxLineBuffer[2], mMinMaxLineBuffer[3], mPointRadius, mMinMaxLinePaint);
        canvas.drawText(maxValue, startText, mMinMaxLineBuffer[3] + 12f, mMinMaxValuePaint);

        mMinMaxLineBuffer[0] = min.getX();
        // The low is scaled the same way, so both marks move together during the animation.
        mMinMaxLineBuffer[1] = min.getLow() * phaseY;
        trans.pointValuesToPixel(mMinMaxLineBuffer);
        String minValue = PrecisionUtils.precise(min.getLow(), mPrecision.precision);
        if (mMinMaxLineBuffer[0] < chart.getWidth() / 2) {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] + mLineLength;
            startText = mMinMaxLineBuffer[2] + mTextMargin;
        } else {
            mMinMaxLineBuffer[2] = mMinMaxLineBuffer[0] - mLineLength;
            float textWidth = mMinMaxValuePaint.measureText(minValue);
            startText = mMinMaxLineBuffer[2] - mTextMargin - textWidth;
        }
        mMinMaxLineBuffer[3] = mMinMaxLineBuffer[1] + mLineEndMargin;
        canvas.drawLines(mMinMaxLineBuffer, mMinMaxLinePaint);
        canvas.drawCircle(mMinMaxLineBuffer[2], mMinMaxLineBuffer[3], mPointRadius, mMinMaxLinePaint);
        canvas.drawText(minValue, startText, mMinMaxLineBuffer[3] + 12f, mMinMaxValuePaint);
    }

    public void setMinMaxLineColor(int color) {
        // Paint.setColor also sets alpha from this argument, so it replaces the 122 alpha set in
        // the constructor.
        mMinMaxLinePaint.setColor(color);
    }

    public void setMinMaxValueColor(int color) {
        mMinMaxValuePaint.setColor(color);
    }

    /**
     * Holds entry indices of the data set that cover the chart's visible x range, recomputed by
     * each set call.
     */
    protected class XBounds {

        /** minimum visible entry index */
        public int min;

        /** maximum visible entry index */
        public int max;

        /** range of visible entry indices */
        public int range;

        /**
         * Calculates the minimum and maximum visible entry indices as well as the range between them.
         */
        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {
            // Clamping the phase to 0..1 keeps range between zero and max minus min.
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            // The half-unit insets, with the start rounded down and the end rounded up, pick the
            // entries nearest the visible edges.
            float from = chart.getLowestVisibleX() + 0.5f;
            float to = chart.getHighestVisibleX() - 0.5f;

            Entry entryFrom = dataSet.getEntryForXValue(from, Float.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(to, Float.NaN, DataSet.Rounding.UP);

            // A lookup that finds no entry falls back to index 0; for an empty set min, max and
            // range are all 0, and the callers' loops stop at the entry count.
            min = entryFrom == null ? 0 : dataSet.getEntryIndex(entryFrom);
            max = entryTo == null ? 0 : dataSet.getEntryIndex(entryTo);

            // The cast truncates, e.g. max minus min of 7 at phase 0.5 gives 3.5, so range is 3
            // and callers scan the 4 indices from min to min plus 3.
            range = (int) ((max - min) * phaseX);
        }
    }

}
