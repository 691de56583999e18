/* Stand-in for the chart library's ChartData, written for this project from its callers: data sets and their
 * min/max per axis. */
package com.ixvario.charting.data;

import com.ixvario.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {

    protected final List<T> mDataSets = new ArrayList<>();
    protected float mXMin, mXMax;
    protected final float[] mYMin = new float[2], mYMax = new float[2];

    public void addDataSet(T set) {
        mDataSets.add(set);
        notifyDataChanged();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void notifyDataChanged() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() > 0) {
                mXMin = Math.min(mXMin, set.getXMin());
                mXMax = Math.max(mXMax, set.getXMax());
            }
        }
        collectY();
    }

    public void calcMinMaxY(float fromX, float toX) {
        for (T set : mDataSets) {
            set.calcMinMaxY(fromX, toX);
        }
        collectY();
    }

    private void collectY() {
        mYMin[0] = mYMin[1] = Float.MAX_VALUE;
        mYMax[0] = mYMax[1] = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            int i = set.getAxisDependency().ordinal();
            mYMin[i] = Math.min(mYMin[i], set.getYMin());
            mYMax[i] = Math.max(mYMax[i], set.getYMax());
        }
    }

    /** Float.MAX_VALUE when no entry is on that axis. */
    public float getYMin(YAxis.AxisDependency axis) {
        // The chart library returns the other axis's minimum when this axis has no entry; this
        // stub does not.
        return mYMin[axis.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        // Likewise there is no fallback to the other axis's maximum here.
        return mYMax[axis.ordinal()];
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }
}
