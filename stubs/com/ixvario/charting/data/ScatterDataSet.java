/* Stand-in for the chart library's ScatterDataSet, written for this project from its callers. */
package com.ixvario.charting.data;

import com.ixvario.charting.charts.ScatterChart;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {

    private float mShapeSize = 15f;
    private float mHoleRadius;

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Every set is drawn as circles. */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
    }

    public void setScatterShapeSize(float sizeDp) {
        mShapeSize = sizeDp;
    }

    public float getScatterShapeSize() {
        return mShapeSize;
    }

    public void setScatterShapeHoleRadius(float radiusDp) {
        mHoleRadius = radiusDp;
    }

    public float getScatterShapeHoleRadius() {
        return mHoleRadius;
    }
}
