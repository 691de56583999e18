/*
 * Records chart gesture progress in four protected flags for subclasses to read. The gesture start
 * sets one flag, and single taps, translations and highlight drags each set their own. The gesture
 * end clears all four, and long press, double tap, fling and scale are accepted and ignored.
 */
package com.ixvario.charting;

import android.view.MotionEvent;

import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.listener.ChartTouchListener;
import com.ixvario.charting.listener.OnChartGestureListener;

public class BaseOnChartGestureListener implements OnChartGestureListener {

    protected boolean gestureStarted = false;
    protected boolean translated = false;
    protected boolean highlighted = false;
    protected boolean singleTapped = false;

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        gestureStarted = true;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // The flags reset only here, so an override that skips super leaves them set into the next
        // gesture.
        translated = false;
        highlighted = false;
        gestureStarted = false;
        singleTapped = false;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }


    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        singleTapped = true;
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        translated = true;
    }

    @Override
    public void onChartHighlightDrag(MotionEvent me, Highlight h) {
        highlighted = true;
    }

    /**
     * Only the start flag has a public getter.
     */
    public boolean isGestureStarted() {
        return gestureStarted;
    }
}
