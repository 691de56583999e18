/* Stand-in for the chart library's BarLineChartTouchListener, written for this project from its callers: turns
 * touches into OnChartGestureListener calls (start first, end last) and moves or zooms the viewport, both axes
 * by one factor. After a long press, moving the finger moves the highlight instead. */
package com.ixvario.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.utils.ViewPortHandler;

public class BarLineChartTouchListener extends ChartTouchListener implements ScaleGestureDetector.OnScaleGestureListener {

    private final CombinedChart mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private MotionEvent mEvent;
    private boolean mLongPressed;

    public BarLineChartTouchListener(CombinedChart chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLongPressed = false;
            if (gestureListener() != null) gestureListener().onChartGestureStart(event, mLastGesture);
            mLastGesture = ChartGesture.NONE;
        }
        mScaleDetector.onTouchEvent(event);
        if (mLongPressed && action == MotionEvent.ACTION_MOVE) {
            highlightDrag(event);
        }
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureListener() != null) gestureListener().onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private OnChartGestureListener gestureListener() {
        return mChart.getOnChartGestureListener();
    }

    private void highlightDrag(MotionEvent e) {
        mLastGesture = ChartGesture.HIGHLIGHT_DRAG;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        mChart.highlightValue(h);
        if (gestureListener() != null) gestureListener().onChartHighlightDrag(e, h);
    }

    /**
     * Only reports the tap, unlike the chart library's listener, which also highlights the value
     * under the finger here when highlighting per tap is enabled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        if (gestureListener() != null) gestureListener().onChartSingleTapped(e);
        return true;
    }

    /**
     * Only reports the double tap, unlike the chart library's listener, which also zooms in by 1.4
     * around the tapped point when double-tap zoom is enabled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        if (gestureListener() != null) gestureListener().onChartDoubleTapped(e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLongPressed = true;
        mLastGesture = ChartGesture.LONG_PRESS;
        if (gestureListener() != null) gestureListener().onChartLongPressed(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled()) {
            return true;
        }
        mLastGesture = ChartGesture.DRAG;
        mChart.getViewPortHandler().translate(-distanceX, -distanceY);
        mChart.invalidate();
        if (gestureListener() != null) gestureListener().onChartTranslate(e2, -distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        if (gestureListener() != null) gestureListener().onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }

    /** A fling does not coast, so there is nothing to stop. */
    public void stopDeceleration() {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float sx = detector.getScaleFactor(), sy = sx;
        sx = mChart.isScaleXEnabled() ? sx : 1f;
        sy = mChart.isScaleYEnabled() ? sy : 1f;
        if (sx != 1f || sy != 1f) {
            mLastGesture = ChartGesture.PINCH_ZOOM;
            zoom(sx, sy, detector.getFocusX(), detector.getFocusY());
            if (gestureListener() != null) gestureListener().onChartScale(mEvent, sx, sy);
        }
        return true;
    }

    private void zoom(float sx, float sy, float x, float y) {
        ViewPortHandler vph = mChart.getViewPortHandler();
        vph.zoom(sx, sy, x - vph.contentLeft(), y - vph.contentTop());
        mChart.invalidate();
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
