/* Stand-in for the chart library's Highlight, written for this project from its callers: the entry's x and y,
 * its pixel x, the touched pixel y, and where the entry lives in the CombinedData. */
package com.ixvario.charting.highlight;

public class Highlight {

    private final float mX, mY, mXPx, mYPx;
    private final int mDataIndex, mDataSetIndex;

    public Highlight(float x, float y, float xPx, float yPx, int dataIndex, int dataSetIndex) {
        mX = x;
        mY = y;
        mXPx = xPx;
        mYPx = yPx;
        mDataIndex = dataIndex;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
