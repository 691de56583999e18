/* Stand-in for the chart library's BarDataSet, written for this project from its callers; a bar spans 0 to y. */
package com.ixvario.charting.data;

import android.graphics.Color;

import com.ixvario.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float low(BarEntry e) {
        return Math.min(0f, e.getY());
    }

    @Override
    protected float high(BarEntry e) {
        return Math.max(0f, e.getY());
    }

    @Override
    public int getBarBorderColor() {
        return Color.BLACK;
    }

    @Override
    public float getBarBorderWidth() {
        return 0f;
    }
}
