/* Stand-in for the chart library's YAxis, written for this project from its callers. The range is the data
 * range widened by spaceTop/spaceBottom percent of it; labels start entryPaddingStartPercent of the range
 * above the minimum, so a pane sharing the chart with others labels only its own strip. */
package com.ixvario.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private float mSpaceTop = 10f, mSpaceBottom = 10f;
    private float mEntryPaddingStartPercent;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawTopYLabelEntry = true;
    private boolean mDrawLimitLinesBehindData;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency axis) {
        mAxisDependency = axis;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public void setEntryPaddingStartPercent(float fraction) {
        mEntryPaddingStartPercent = fraction;
    }

    public float getEntryPaddingStartPercent() {
        return mEntryPaddingStartPercent;
    }

    public void calculate(float dataMin, float dataMax) {
        if (dataMin == dataMax) {
            // Equal ends are widened by 1% of their size (200 becomes 198 to 202), or by 1 at
            // zero; the library widens by 1 in every case.
            float pad = dataMax == 0f ? 1f : Math.abs(dataMax) / 100f;
            dataMin -= pad;
            dataMax += pad;
        }
        float range = dataMax - dataMin;
        mAxisMinimum = dataMin - range * mSpaceBottom / 100f;
        mAxisMaximum = dataMax + range * mSpaceTop / 100f;
        mAxisRange = mAxisMaximum - mAxisMinimum;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
