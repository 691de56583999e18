/* Stand-in for the chart library's YAxisRenderer, written for this project from its callers: horizontal grid
 * lines, labels, the axis line and the limit lines of one Y axis. Subclasses may override renderLimitLine. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvario.charting.components.LimitLine;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    protected final YAxis mYAxis;
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLimitLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLabelRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Labels go from min + entryPaddingStartPercent of the range up to max. */
    @Override
    public void computeAxis(float min, float max) {
        super.computeAxis(min + (max - min) * mYAxis.getEntryPaddingStartPercent(), max);
    }

    protected float pixelY(float value) {
        float[] pts = {0f, value};
        mTrans.pointValuesToPixel(pts);
        return pts[1];
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        preparePaints();
        for (float value : mEntries) {
            float y = pixelY(value);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        preparePaints();
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /** Labels beside the axis line, inside or outside the content, lifted by the axis' y offset. */
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        preparePaints();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float pad = Utils.convertDpToPixel(5f);
        mLabelPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = left ? mViewPortHandler.contentLeft() + (inside ? pad : -pad) : mViewPortHandler.contentRight() + (inside ? -pad : pad);
        float dy = mLabelPaint.getTextSize() / 2.5f + mYAxis.getYOffset();
        int count = mYAxis.isDrawTopYLabelEntryEnabled() ? mEntries.length : mEntries.length - 1;
        for (int i = 0; i < count; i++) {
            c.drawText(getFormattedValue(mEntries[i]), x, pixelY(mEntries[i]) + dy, mLabelPaint);
        }
    }

    public void renderLimitLines(Canvas c) {
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (line.isEnabled()) {
                renderLimitLine(c, line, pixelY(line.getLimit()));
            }
        }
    }

    /** Draws one limit line at pixel y across the content, with its label at the left. */
    protected void renderLimitLine(Canvas c, LimitLine line, float y) {
        if (y < mViewPortHandler.contentTop() || y > mViewPortHandler.contentBottom()) {
            return;
        }
        mLimitLinePaint.setColor(line.getLineColor());
        mLimitLinePaint.setPathEffect(line.getDashPathEffect());
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLimitLinePaint);
        if (line.getLabel() != null && !line.getLabel().isEmpty()) {
            drawLimitLabel(c, line, line.getLabel(), mViewPortHandler.contentLeft() + Utils.convertDpToPixel(4f), y, false);
        }
    }

    /** Text on a rounded box of the line's colour, centred on y, starting (or ending when alignRight) at x. */
    protected void drawLimitLabel(Canvas c, LimitLine line, String text, float x, float y, boolean alignRight) {
        float pad = Utils.convertDpToPixel(3f);
        mLimitLabelPaint.setTextSize(mYAxis.getTextSize());
        float w = mLimitLabelPaint.measureText(text) + pad * 2;
        float h = mLimitLabelPaint.getTextSize() + pad * 2;
        float left = alignRight ? x - w : x;
        mLabelRect.set(left, y - h / 2f, left + w, y + h / 2f);
        mLimitLabelPaint.setColor(line.getLineColor());
        c.drawRoundRect(mLabelRect, pad, pad, mLimitLabelPaint);
        mLimitLabelPaint.setColor(line.getTextColor());
        float baseline = y - (mLimitLabelPaint.ascent() + mLimitLabelPaint.descent()) / 2f;
        c.drawText(text, left + pad, baseline, mLimitLabelPaint);
    }
}
