package com.ixvario.charting;

import com.ixvario.charting.data.BarEntry;

/**
 * Bar entry that carries its own color, which ColorBarDataSet.getColor reads.
 */
public class ColorBarEntry extends BarEntry {

    private int mColor;

    /**
     * Constructor.
     *
     * @param x     The x value
     * @param y     The y value
     * @param color The color
     */
    public ColorBarEntry(float x, float y, int color) {
        super(x, y);
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
