/* Stand-in for the chart library's LimitLine, written for this project from its callers: a horizontal line at a
 * y value, optionally dashed, with a label drawn on a box of the line colour. */
package com.ixvario.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {

    private float mLimit;
    private boolean mEnabled = true;
    private int mLineColor = Color.rgb(237, 91, 91);
    private int mTextColor = Color.WHITE;
    private String mLabel;
    private DashPathEffect mDashPathEffect;

    public float getLimit() {
        return mLimit;
    }

    public void setLimit(float limit) {
        mLimit = limit;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /** Lengths in pixels. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }
}
