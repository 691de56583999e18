package com.ixvario.charting;

import android.graphics.Canvas;

import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.LimitLine;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.renderer.YAxisRenderer;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.charting.utils.ViewPortHandler;
import com.ixvario.market.model.PrecisionInfo;
import com.ixvario.util.PrecisionUtils;
import com.ixvario.util.ScreenUtil;

/**
 * Right-axis renderer of the price pane: labels, grid and limit lines stay above the pane's bottom,
 * and the current-price line carries its price, in the pair's precision, on a tag at the right edge.
 */
public class TickerYAxisRenderer extends YAxisRenderer {

    private PrecisionInfo mPrecision = new PrecisionInfo();
    /**
     * MAX_VALUE means no limit until setBottom is called.
     */
    private float mBottom = Float.MAX_VALUE;
    private LimitLine mCurrentPriceLine;

    public TickerYAxisRenderer(CombinedChart chart, ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public void setPrecision(PrecisionInfo precision) {
        mPrecision = precision;
    }

    /**
     * Pixel y where the price pane ends; nothing of this axis is drawn below it.
     */
    public void setBottom(float bottomPx) {
        mBottom = bottomPx;
    }

    public void setCurrentPriceLine(LimitLine line) {
        mCurrentPriceLine = line;
    }

    @Override
    public void renderGridLines(Canvas c) {
        // Half a pixel of slack keeps the grid line that sits exactly on the bottom.
        int save = c.save();
        c.clipRect(0f, 0f, c.getWidth(), mBottom + 0.5f);
        super.renderGridLines(c);
        c.restoreToCount(save);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        int save = c.save();
        c.clipRect(0f, 0f, c.getWidth(), mBottom + 0.5f);
        super.renderAxisLabels(c);
        c.restoreToCount(save);
        // The price tag goes after the labels so that a label at the same height does not show
        // through it.
        if (mCurrentPriceLine == null || !mCurrentPriceLine.isEnabled()) {
            return;
        }
        float y = pixelY(mCurrentPriceLine.getLimit());
        if (y >= mViewPortHandler.contentTop() && y <= mBottom) {
            String price = PrecisionUtils.precise(mCurrentPriceLine.getLimit(), mPrecision.precision);
            drawLimitLabel(c, mCurrentPriceLine, price, mViewPortHandler.contentRight() - ScreenUtil.dp2px(2), y, true);
        }
    }

    @Override
    protected void renderLimitLine(Canvas c, LimitLine line, float y) {
        if (y <= mBottom) {
            super.renderLimitLine(c, line, y);
        }
    }
}
