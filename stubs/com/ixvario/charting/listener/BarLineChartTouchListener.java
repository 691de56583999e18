/* Stand-in for the chart library's BarLineChartTouchListener, written for this project from its callers: turns
 * touches into OnChartGestureListener calls (start first, end last) and moves or zooms the viewport. After a
 * long press, or with drag off and highlight-per-drag on, moving the finger moves the highlight instead. */
package com.ixvario.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.utils.ViewPortHandler;

public class BarLineChartTouchListener extends ChartTouchListener implements ScaleGestureDetector.OnScaleGestureListener {

    private final CombinedChart mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private MotionEvent mEvent;
    private boolean mLongPressed;
    private float mVelocityX;
    private long mDecelerationTime;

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
            stopDeceleration();
            mLongPressed = false;
            if (l() != null) l().onChartGestureStart(event, mLastGesture);
            mLastGesture = ChartGesture.NONE;
        }
        mScaleDetector.onTouchEvent(event);
        if (mLongPressed && action == MotionEvent.ACTION_MOVE) {
            highlightDrag(event);
        }
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (l() != null) l().onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private OnChartGestureListener l() {
        return mChart.getOnChartGestureListener();
    }

    private void highlightDrag(MotionEvent e) {
        mLastGesture = ChartGesture.HIGHLIGHT_DRAG;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        mChart.highlightValue(h);
        if (l() != null) l().onChartHighlightDrag(e, h);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        if (l() != null) l().onChartSingleTapped(e);
        if (mChart.isHighlightPerTapEnabled()) {
            mChart.highlightValue(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        if (l() != null) l().onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled()) {
            zoom(mChart.isScaleXEnabled() ? 1.4f : 1f, mChart.isScaleYEnabled() ? 1.4f : 1f, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLongPressed = true;
        mLastGesture = ChartGesture.LONG_PRESS;
        if (l() != null) l().onChartLongPressed(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled()) {
            if (mChart.isHighlightPerDragEnabled()) {
                highlightDrag(e2);
            }
            return true;
        }
        mLastGesture = ChartGesture.DRAG;
        mChart.getViewPortHandler().translate(-distanceX, -distanceY);
        mChart.invalidate();
        if (l() != null) l().onChartTranslate(e2, -distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        if (l() != null) l().onChartFling(e1, e2, velocityX, velocityY);
        if (mChart.isDragEnabled() && mChart.isDragDecelerationEnabled()) {
            mVelocityX = velocityX;
            mDecelerationTime = AnimationUtils.currentAnimationTimeMillis();
            mChart.postInvalidateOnAnimation();
        }
        return true;
    }

    /** One step of the fling's decaying translation; called from the chart's computeScroll. */
    public void computeScroll() {
        if (mVelocityX == 0f) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        float dt = (now - mDecelerationTime) / 1000f;
        mDecelerationTime = now;
        mVelocityX *= 0.9f;
        mChart.getViewPortHandler().translate(mVelocityX * dt, 0f);
        if (Math.abs(mVelocityX) < 10f) {
            mVelocityX = 0f;
        }
        mChart.postInvalidateOnAnimation();
    }

    public void stopDeceleration() {
        mVelocityX = 0f;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float sx = detector.getScaleFactor(), sy = sx;
        if (!mChart.isPinchZoomEnabled()) {
            sx = detector.getPreviousSpanX() > 0f ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            sy = detector.getPreviousSpanY() > 0f ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
        }
        sx = mChart.isScaleXEnabled() ? sx : 1f;
        sy = mChart.isScaleYEnabled() ? sy : 1f;
        if (sx != 1f || sy != 1f) {
            mLastGesture = ChartGesture.PINCH_ZOOM;
            zoom(sx, sy, detector.getFocusX(), detector.getFocusY());
            if (l() != null) l().onChartScale(mEvent, sx, sy);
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
