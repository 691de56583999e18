/* Stand-in for the chart library's DataRenderer, written for this project from its callers. setTransformer
 * overrides the chart's transformers; setUseChartData(false) draws the data handed to the renderer instead. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public abstract class DataRenderer {

    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final BarLineScatterCandleBubbleDataProvider mProvider;
    protected boolean mUseChartData = true;
    private Transformer mLeftTransformer, mRightTransformer;
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(BarLineScatterCandleBubbleDataProvider provider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mProvider = provider;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas c);

    public void initBuffers() {
    }

    public void setTransformer(Transformer left, Transformer right) {
        mLeftTransformer = left;
        mRightTransformer = right;
    }

    public void setUseChartData(boolean useChartData) {
        mUseChartData = useChartData;
    }

    protected Transformer getTransformer(YAxis.AxisDependency axis) {
        Transformer t = axis == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
        return t != null ? t : mProvider.getTransformer(axis);
    }

    /** {first, last} index of the entries in view (the ones just outside included). */
    protected int[] getXBounds(DataSet<?> set) {
        return new int[]{set.getEntryIndex(mProvider.getLowestVisibleX(), DataSet.Rounding.DOWN),
                set.getEntryIndex(mProvider.getHighestVisibleX(), DataSet.Rounding.UP)};
    }

    /** Draws the y value above each entry in view when the set draws values. */
    protected void drawValues(Canvas c, DataSet<?> set) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        Transformer trans = getTransformer(set.getAxisDependency());
        int[] b = getXBounds(set);
        for (int i = Math.max(b[0], 0); i <= b[1]; i++) {
            Entry e = set.getEntryForIndex(i);
            float[] pts = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            trans.pointValuesToPixel(pts);
            mValuePaint.setColor(set.getValueTextColor(i));
            c.drawText(String.valueOf(e.getY()), pts[0], pts[1] - Utils.convertDpToPixel(4f), mValuePaint);
        }
    }
}
