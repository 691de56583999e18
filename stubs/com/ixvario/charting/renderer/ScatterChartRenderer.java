/* Stand-in for the chart library's ScatterChartRenderer, written for this project from its callers: a circle
 * drawn as a ring around its hole, per entry in view. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.data.ScatterData;
import com.ixvario.charting.data.ScatterDataSet;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public class ScatterChartRenderer extends DataRenderer {

    public ScatterChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData data = mUseChartData ? mProvider.getScatterData() : null;
        if (data == null) {
            return;
        }
        float[] pts = new float[2];
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ScatterDataSet set = data.getDataSetByIndex(s);
            Transformer trans = getTransformer(set.getAxisDependency());
            float half = Utils.convertDpToPixel(set.getScatterShapeSize()) / 2f;
            float hole = Utils.convertDpToPixel(set.getScatterShapeHoleRadius());
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Math.max(1f, half - hole));
            int[] b = getXBounds(set);
            for (int i = Math.max(b[0], 0); i <= b[1]; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[0] = e.getX();
                pts[1] = e.getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(pts);
                // Every set gets this ring, hidden sets included, whatever scatter shape it names;
                // the library draws the set's own shape and skips hidden sets.
                c.drawCircle(pts[0], pts[1], (half + hole) / 2f, mRenderPaint);
            }
        }
    }
}
