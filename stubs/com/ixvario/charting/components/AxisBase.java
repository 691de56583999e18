/* Stand-in for the chart library's AxisBase, written for this project from its callers: the axis range, label
 * count, formatter and drawing options shared by XAxis and YAxis. */
package com.ixvario.charting.components;

import android.graphics.Color;

import com.ixvario.charting.formatter.IAxisValueFormatter;
import com.ixvario.charting.utils.Utils;

public abstract class AxisBase {

    public float mAxisMinimum, mAxisMaximum, mAxisRange;

    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mDrawGridLines = true, mDrawLabels = true, mDrawAxisLine = true;
    private int mGridColor = Color.GRAY, mAxisLineColor = Color.GRAY, mTextColor = Color.BLACK;
    private float mTextSize = Utils.convertDpToPixel(10f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    private IAxisValueFormatter mValueFormatter;

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count labels, evenly from the first label value to the axis maximum. */
    public void setLabelCount(int count, boolean force) {
        // The count is stored unclamped; the library limits it to 2 through 25.
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float sizeDp) {
        mTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setYOffset(float offsetDp) {
        mYOffset = Utils.convertDpToPixel(offsetDp);
    }

    /** In pixels. */
    public float getYOffset() {
        return mYOffset;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        // With no formatter this gives String.valueOf, so 3 shows as "3.0"; the library falls back
        // to a default formatter with computed decimals.
        return mValueFormatter == null ? String.valueOf(value) : mValueFormatter.getFormattedValue(value, this);
    }
}
