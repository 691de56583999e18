/* Stand-in for the chart library's CandleStickChartRenderer, written for this project from its callers: wick
 * and body per candle in view, coloured increasing / decreasing / neutral. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.data.CandleData;
import com.ixvario.charting.data.CandleDataSet;
import com.ixvario.charting.data.CandleEntry;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends DataRenderer {

    public CandleStickChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = mUseChartData ? mProvider.getCandleData() : null;
        if (data == null) {
            return;
        }
        float phaseY = mAnimator.getPhaseY();
        float[] pts = new float[8];
        for (int s = 0; s < data.getDataSetCount(); s++) {
            CandleDataSet set = data.getDataSetByIndex(s);
            Transformer trans = getTransformer(set.getAxisDependency());
            float space = set.getBarSpace();
            int[] b = getXBounds(set);
            for (int i = Math.max(b[0], 0); i <= b[1]; i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float open = e.getOpen(), close = e.getClose();
                pts[0] = pts[2] = e.getX();
                pts[1] = e.getHigh() * phaseY;
                pts[3] = e.getLow() * phaseY;
                pts[4] = e.getX() - 0.5f + space;
                pts[5] = open * phaseY;
                pts[6] = e.getX() + 0.5f - space;
                pts[7] = close * phaseY;
                trans.pointValuesToPixel(pts);
                int color = open > close ? set.getDecreasingColor() : open < close ? set.getIncreasingColor() : set.getNeutralColor();
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getShadowWidth()));
                mRenderPaint.setColor(set.getShadowColorSameAsCandle() ? color : set.getColor());
                // The wick is one line from high to low drawn under the body, so a stroke-style
                // body shows it through; the chart library draws two segments, high to body and
                // body to low.
                c.drawLine(pts[0], pts[1], pts[2], pts[3], mRenderPaint);
                mRenderPaint.setColor(color);
                mRenderPaint.setStyle(open > close ? set.getDecreasingPaintStyle() : set.getIncreasingPaintStyle());
                float top = Math.min(pts[5], pts[7]), bottom = Math.max(pts[7], pts[5]);
                // Any body under one pixel tall becomes a line, while the library draws a line
                // only when open equals close.
                if (bottom - top < 1f) {
                    c.drawLine(pts[4], top, pts[6], top, mRenderPaint);
                } else {
                    c.drawRect(pts[4], top, pts[6], bottom, mRenderPaint);
                }
            }
        }
    }
}
