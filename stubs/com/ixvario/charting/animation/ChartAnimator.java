/* Stand-in for the chart library's ChartAnimator, written for this project from its callers: the draw phases (1 = fully drawn). */
package com.ixvario.charting.animation;

public class ChartAnimator {

    private final float mPhaseX = 1f;
    private final float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
