/* Stand-in for the chart library's BubbleChartRenderer, written for this project from its callers: a circle
 * per entry in view. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.data.BubbleData;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends DataRenderer {

    public BubbleChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        BubbleData data = mUseChartData ? mProvider.getBubbleData() : null;
        if (data == null) {
            return;
        }
        for (DataSet<Entry> set : data.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            int[] b = getXBounds(set);
            for (int i = Math.max(b[0], 0); i <= b[1]; i++) {
                float[] pts = {set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY()};
                getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                c.drawCircle(pts[0], pts[1], Utils.convertDpToPixel(5f), mRenderPaint);
            }
        }
    }
}
