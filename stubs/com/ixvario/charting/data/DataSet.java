/* Stand-in for the chart library's DataSet, written for this project from its callers: entries sorted by x,
 * their min/max, look-up by x, colours and the highlight style. */
package com.ixvario.charting.data;

import android.graphics.Color;

import com.ixvario.charting.components.Legend;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IBarLineScatterCandleBubbleDataSet<T> {

    public enum Rounding { UP, DOWN, CLOSEST }

    protected List<T> mValues;
    private final List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private float mHighlightLineWidth = 0.5f;
    private float mXMinOffset, mXMaxOffset, mYMinOffset, mYMaxOffset;
    private float mXMin, mXMax, mYMin, mYMax;

    /**
     * The label is dropped here, while the chart library keeps it for the legend and for look-ups
     * by label.
     */
    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    /** Lowest value an entry spans on the y axis. */
    protected float low(T e) {
        return e.getY();
    }

    protected float high(T e) {
        return e.getY();
    }

    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
        calcMinMaxY(-Float.MAX_VALUE, Float.MAX_VALUE);
        mXMin += mXMinOffset;
        mXMax += mXMaxOffset;
    }

    /** Y min/max of the entries with x in [fromX, toX]. */
    public void calcMinMaxY(float fromX, float toX) {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            // Only entries whose x lies in the range count here; the chart library also takes in
            // the nearest entry just outside each end.
            if (e.getX() >= fromX && e.getX() <= toX) {
                mYMin = Math.min(mYMin, low(e));
                mYMax = Math.max(mYMax, high(e));
            }
        }
        if (mYMin <= mYMax) {
            mYMin += mYMinOffset;
            mYMax += mYMaxOffset;
        }
    }

    /** Offsets added to the x min, x max, y min and y max computed from the entries. */
    public void setMaxMinOffset(float xMin, float xMax, float yMin, float yMax) {
        mXMinOffset = xMin;
        mXMaxOffset = xMax;
        mYMinOffset = yMin;
        mYMaxOffset = yMax;
        calcMinMax();
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    /** Index of the entry at xValue, else the nearest one on the rounding side (or the nearest at all). */
    public int getEntryIndex(float xValue, Rounding rounding) {
        int lo = 0, hi = mValues.size() - 1;
        if (hi < 0) {
            return -1;
        }
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (mValues.get(mid).getX() < xValue) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        if (lo > 0 && rounding != Rounding.UP) {
            float above = mValues.get(lo).getX(), below = mValues.get(lo - 1).getX();
            if (rounding == Rounding.DOWN ? above > xValue : xValue - below < above - xValue) {
                lo--;
            }
        }
        return lo;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int i = getEntryIndex(xValue, rounding);
        return i < 0 ? null : mValues.get(i);
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /** No values are drawn. */
    public void setDrawValues(boolean enabled) {
    }

    /** No legend is drawn. */
    public void setForm(Legend.LegendForm form) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    /**
     * The width is kept in dp here; the chart library converts it to pixels when set, so its
     * getter gives pixels there.
     */
    public void setHighlightLineWidth(float widthDp) {
        mHighlightLineWidth = widthDp;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public int getColor() {
        return mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** Kept for ColorBarDataSet's override; no values are drawn. */
    public int getValueTextColor(int index) {
        return Color.BLACK;
    }
}
