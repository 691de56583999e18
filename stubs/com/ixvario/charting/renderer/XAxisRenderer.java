/* Stand-in for the chart library's XAxisRenderer, written for this project from its callers: vertical grid
 * lines over the content, the axis line at the content bottom moved by setYOffsetPx, and the labels. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvario.charting.components.XAxis;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {

    protected final XAxis mXAxis;
    private float mYOffsetPx;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Pixels the axis line is moved down (negative: up) from the content bottom. */
    public void setYOffsetPx(float offsetPx) {
        mYOffsetPx = offsetPx;
    }

    private float[] pixels() {
        float[] pts = new float[mEntries.length * 2];
        for (int i = 0; i < mEntries.length; i++) {
            pts[i * 2] = mEntries[i];
        }
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        preparePaints();
        float[] pts = pixels();
        for (int i = 0; i < pts.length; i += 2) {
            c.drawLine(pts[i], mViewPortHandler.contentTop(), pts[i], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        preparePaints();
        // Always at the content bottom, whatever the axis position; the library puts the axis line
        // at the top for top positions.
        float y = mViewPortHandler.contentBottom() + mYOffsetPx;
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        preparePaints();
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                ? mViewPortHandler.contentBottom() - mXAxis.getYOffset() - mLabelPaint.descent()
                : mViewPortHandler.contentBottom() + mYOffsetPx + mXAxis.getYOffset() - mLabelPaint.ascent();
        float[] pts = pixels();
        for (int i = 0; i < pts.length; i += 2) {
            if (pts[i] < mViewPortHandler.contentLeft() || pts[i] > mViewPortHandler.contentRight()) {
                continue;
            }
            String label = getFormattedValue(mEntries[i / 2]);
            float half = mLabelPaint.measureText(label) / 2f;
            // Labels are always clamped inside the content; the library clamps only the first and
            // last label, and only when avoid-first-last clipping is on.
            float x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, pts[i]));
            c.drawText(label, x, y, mLabelPaint);
        }
    }
}
