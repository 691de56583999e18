/* Stand-in for the chart library's DataRenderer, written for this project from its callers. setTransformer
 * overrides the chart's transformers; setUseChartData(false) draws the data handed to the renderer instead. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.ViewPortHandler;

public abstract class DataRenderer {

    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final BarLineScatterCandleBubbleDataProvider mProvider;
    protected boolean mUseChartData = true;
    private Transformer mLeftTransformer, mRightTransformer;

    public DataRenderer(BarLineScatterCandleBubbleDataProvider provider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mProvider = provider;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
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
}
