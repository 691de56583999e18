/* Stand-in for the chart library's CandleEntry, written for this project from its callers; y is the mid of high and low. */
package com.ixvario.charting.data;

public class CandleEntry extends Entry {

    private final float mHigh, mLow, mOpen, mClose;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Object data) {
        super(x, (shadowH + shadowL) / 2f, data);
        mHigh = shadowH;
        mLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() {
        return mHigh;
    }

    public float getLow() {
        return mLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
