/* Stand-in for the chart library's OnChartGestureListener, written for this project from its callers;
 * onChartHighlightDrag fires while a highlight follows the finger. */
package com.ixvario.charting.listener;

import android.view.MotionEvent;

import com.ixvario.charting.highlight.Highlight;

public interface OnChartGestureListener {

    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);

    void onChartHighlightDrag(MotionEvent me, Highlight h);
}
