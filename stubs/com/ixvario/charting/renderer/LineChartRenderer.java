/* Stand-in for the chart library's LineChartRenderer, written for this project from its callers: a path through
 * the entries in view per set (straight or horizontal bezier). */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.data.LineData;
import com.ixvario.charting.data.LineDataSet;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    private LineData mLineData;
    private final Path mPath = new Path();

    public LineChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setLineData(LineData data) {
        mLineData = data;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mUseChartData ? mProvider.getLineData() : mLineData;
        if (data == null) {
            return;
        }
        // Draws every set, hidden ones included, unlike the library, which skips sets that are not
        // visible.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            Transformer trans = getTransformer(set.getAxisDependency());
            int[] b = getXBounds(set);
            int from = Math.max(b[0], 0);
            float[] pts = new float[Math.max(0, (b[1] - from + 1) * 2)];
            for (int i = from; i <= b[1]; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[(i - from) * 2] = e.getX();
                pts[(i - from) * 2 + 1] = e.getY() * mAnimator.getPhaseY();
            }
            trans.pointValuesToPixel(pts);
            mPath.reset();
            for (int j = 0; j < pts.length; j += 2) {
                if (j == 0) {
                    mPath.moveTo(pts[0], pts[1]);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = (pts[j - 2] + pts[j]) / 2f;
                    mPath.cubicTo(midX, pts[j - 1], midX, pts[j + 1], pts[j], pts[j + 1]);
                } else {
                    mPath.lineTo(pts[j], pts[j + 1]);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(mPath, mRenderPaint);
        }
    }
}
