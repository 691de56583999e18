/* Stand-in for the chart library's ChartTouchListener, written for this project from its callers. */
package com.ixvario.charting.listener;

import android.view.GestureDetector;
import android.view.View;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING, HIGHLIGHT_DRAG }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
}
