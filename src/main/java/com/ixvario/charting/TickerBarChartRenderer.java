/*
 * Draws bar data sets like the base bar renderer but caps each bar's top pixel at a limit derived
 * from setBottomPx. drawDataSet feeds the buffer for the set and converts the values to pixels. It
 * then paints each bar, skipping bars that end left of the viewport and stopping at the first bar
 * that starts past its right edge. Until setBottomPx is called, the limit is Integer.MAX_VALUE, so
 * no bar is changed.
 */
package com.ixvario.charting;

import android.graphics.Canvas;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.buffer.BarBuffer;
import com.ixvario.charting.interfaces.dataprovider.BarDataProvider;
import com.ixvario.charting.interfaces.datasets.IBarDataSet;
import com.ixvario.charting.renderer.BarChartRenderer;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.Utils;
import com.ixvario.charting.utils.ViewPortHandler;

public class TickerBarChartRenderer extends BarChartRenderer {

    public TickerBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Pixel y grows downward, so a larger mMaxTop is lower on screen; the initial value never
     * triggers the cap.
     */
    private float mMaxTop = Integer.MAX_VALUE;

    public void setBottomPx(float px) {
        // For a bottom of 500px, tops are capped at 498, so a zero-height bar resting on 500 still
        // draws a 2px sliver.
        mMaxTop = px - 2;
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        // Each bar takes four floats (left, top, right, bottom), so j / 4 is the bar index used
        // for its colour. Bars are ordered left to right, which is why leaving the right bound can
        // end the loop.
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            // keep every bar's top at least 2px above the bottom set by setBottomPx
            if (buffer.buffer[j + 1] > mMaxTop) {
                buffer.buffer[j + 1] = mMaxTop;
            }
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mBarBorderPaint);
            }
        }
    }
}
