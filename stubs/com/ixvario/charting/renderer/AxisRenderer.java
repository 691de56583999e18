/* Stand-in for the chart library's AxisRenderer, written for this project from its callers: label values and
 * the paints shared by the X and Y axis renderers. */
package com.ixvario.charting.renderer;

import android.graphics.Paint;

import com.ixvario.charting.components.AxisBase;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final AxisBase mAxis;
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Values that get a label and a grid line. */
    protected float[] mEntries = new float[0];

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Label values in [min, max]: evenly spread when forced, else at a round interval. */
    public void computeAxis(float min, float max) {
        int count = mAxis.getLabelCount();
        if (count <= 0 || !(max > min)) {
            mEntries = new float[0];
        } else if (mAxis.isForceLabelsEnabled()) {
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mEntries[i] = count == 1 ? min : min + (max - min) * i / (count - 1);
            }
        } else {
            double raw = (max - min) / count;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double n = raw / mag;
            double step = (n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * mag;
            double first = Math.ceil(min / step) * step;
            mEntries = new float[Math.max(0, (int) Math.floor((max - first) / step) + 1)];
            for (int i = 0; i < mEntries.length; i++) {
                mEntries[i] = (float) (first + i * step);
            }
        }
    }

    protected void preparePaints() {
        mGridPaint.setColor(mAxis.getGridColor());
        mAxisLinePaint.setColor(mAxis.getAxisLineColor());
        mLabelPaint.setColor(mAxis.getTextColor());
        mLabelPaint.setTextSize(mAxis.getTextSize());
    }

    protected String getFormattedValue(float value) {
        return mAxis.getFormattedLabel(value);
    }
}
