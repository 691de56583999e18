/* Stand-in for the chart library's BarBuffer, written for this project from its callers: 4 floats per bar
 * (left, top, right, bottom) in value space; a bar spans 0 to y. */
package com.ixvario.charting.buffer;

import com.ixvario.charting.data.BarEntry;
import com.ixvario.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {

    public float[] buffer;
    private int mIndex;
    private float mPhaseX = 1f, mPhaseY = 1f, mBarWidth = 1f;
    private boolean mInverted;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    /** The buffer needs no data set index. */
    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * mPhaseX);
        if (buffer.length < count * 4) {
            buffer = new float[count * 4];
        }
        mIndex = 0;
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY() * mPhaseY;
            float top = mInverted ? Math.min(y, 0f) : Math.max(y, 0f);
            float bottom = mInverted ? Math.max(y, 0f) : Math.min(y, 0f);
            buffer[mIndex++] = e.getX() - half;
            buffer[mIndex++] = top;
            buffer[mIndex++] = e.getX() + half;
            buffer[mIndex++] = bottom;
        }
    }

    public int size() {
        return mIndex;
    }
}
