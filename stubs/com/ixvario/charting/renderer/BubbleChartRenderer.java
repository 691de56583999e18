/* Stand-in for the chart library's BubbleChartRenderer, written for this project from its callers: the project
 * sets no bubble data, so it draws nothing. */
package com.ixvario.charting.renderer;

import android.graphics.Canvas;

import com.ixvario.charting.animation.ChartAnimator;
import com.ixvario.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.ixvario.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends DataRenderer {

    public BubbleChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
    }
}
