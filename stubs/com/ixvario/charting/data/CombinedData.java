/* Stand-in for the chart library's CombinedData, written for this project from its callers. Data index of a
 * Highlight: 0 candle, 1 line, 2 bar, 3 scatter. */
package com.ixvario.charting.data;

import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.highlight.Highlight;

public class CombinedData {

    private CandleData mCandleData;
    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;
    private float mXMin, mXMax;
    private final float[] mYMin = new float[2], mYMax = new float[2];

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        notifyDataChanged();
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    public BubbleData getBubbleData() {
        return null;
    }

    /**
     * Slots are fixed here, so a type that is not set keeps its index and gives null; the chart
     * library indexes a list of only the data that are set.
     */
    public ChartData<?> getDataByIndex(int index) {
        return index < 0 || index > 3 ? null : new ChartData<?>[]{mCandleData, mLineData, mBarData, mScatterData}[index];
    }

    public void notifyDataChanged() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            ChartData<?> d = getDataByIndex(i);
            if (d != null) {
                d.notifyDataChanged();
                mXMin = Math.min(mXMin, d.getXMin());
                mXMax = Math.max(mXMax, d.getXMax());
            }
        }
        collectY();
    }

    /** Recomputes the y min/max of each axis from the entries with x in [fromX, toX]. */
    public void calcMinMaxY(float fromX, float toX) {
        for (int i = 0; i < 4; i++) {
            ChartData<?> d = getDataByIndex(i);
            if (d != null) {
                d.calcMinMaxY(fromX, toX);
            }
        }
        collectY();
    }

    private void collectY() {
        for (YAxis.AxisDependency axis : YAxis.AxisDependency.values()) {
            int a = axis.ordinal();
            mYMin[a] = Float.MAX_VALUE;
            mYMax[a] = -Float.MAX_VALUE;
            for (int i = 0; i < 4; i++) {
                ChartData<?> d = getDataByIndex(i);
                if (d != null) {
                    mYMin[a] = Math.min(mYMin[a], d.getYMin(axis));
                    mYMax[a] = Math.max(mYMax[a], d.getYMax(axis));
                }
            }
        }
    }

    /** 0 when no entry is on that axis. */
    public float getYMin(YAxis.AxisDependency axis) {
        return mYMin[axis.ordinal()] > mYMax[axis.ordinal()] ? 0f : mYMin[axis.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return mYMin[axis.ordinal()] > mYMax[axis.ordinal()] ? 0f : mYMax[axis.ordinal()];
    }

    /** 0 when there is no entry. */
    public float getXMin() {
        return mXMin > mXMax ? 0f : mXMin;
    }

    public float getXMax() {
        return mXMin > mXMax ? 0f : mXMax;
    }

    public DataSet<?> getDataSetForHighlight(Highlight h) {
        ChartData<?> d = getDataByIndex(h.getDataIndex());
        return d == null ? null : d.getDataSetByIndex(h.getDataSetIndex());
    }

    /**
     * Here the entry nearest the highlight's x is returned; the chart library returns only an
     * entry at that x whose y equals the highlight's y, else null.
     */
    public Entry getEntryForHighlight(Highlight h) {
        DataSet<?> set = getDataSetForHighlight(h);
        return set == null ? null : set.getEntryForXValue(h.getX(), h.getY(), DataSet.Rounding.CLOSEST);
    }
}
