/* Stand-in for the chart library's XAxis, written for this project from its callers. Its y offset is the
 * distance in pixels from the content bottom to the labels (BOTTOM_INSIDE: above it, BOTTOM: below the axis line). */
package com.ixvario.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM, BOTTOM_INSIDE }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mSpaceMin, mSpaceMax;

    public void setYOffsetPx(float offsetPx) {
        mYOffset = offsetPx;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Extra x units before the lowest and after the highest data x. */
    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    public void calculate(float dataMin, float dataMax) {
        mAxisMinimum = dataMin - mSpaceMin;
        mAxisMaximum = dataMax + mSpaceMax;
        mAxisRange = mAxisMaximum - mAxisMinimum;
    }
}
