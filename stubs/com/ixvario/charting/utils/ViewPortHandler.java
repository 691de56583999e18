/* Stand-in for the chart library's ViewPortHandler, written for this project from its callers: the content
 * rect (view size less the offsets) and the touch transform (scale and translation, content-relative). */
package com.ixvario.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth, mChartHeight;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mScaleX = 1f, mScaleY = 1f, mTransX, mTransY;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;

    /** Keeps the visible part of the data: the translation grows with the content. */
    public void setChartDimens(float width, float height) {
        float oldWidth = contentWidth(), oldHeight = contentHeight();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
        // Scales the translation with the new content size to keep the same data in view; the
        // library's setChartDimens only stores the size and reapplies the offsets, leaving its
        // touch matrix as it was.
        mTransX = oldWidth > 0f ? mTransX * contentWidth() / oldWidth : 0f;
        mTransY = oldHeight > 0f ? mTransY * contentHeight() / oldHeight : 0f;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mOffsetLeft = offsetLeft;
        mOffsetTop = offsetTop;
        mOffsetRight = offsetRight;
        mOffsetBottom = offsetBottom;
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mOffsetLeft;
    }

    public float offsetTop() {
        return mOffsetTop;
    }

    public float offsetRight() {
        return mOffsetRight;
    }

    public float offsetBottom() {
        return mOffsetBottom;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public boolean isInBoundsLeft(float x) {
        return x + 1f >= mContentRect.left;
    }

    public boolean isInBoundsRight(float x) {
        return x - 1f <= mContentRect.right;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public void setScaleXLimits(float min, float max) {
        mMinScaleX = Math.max(1f, min);
        mMaxScaleX = Math.max(mMinScaleX, max);
        limit();
    }

    /** Zooms by the factors around the content-relative focus point. */
    public void zoom(float scaleX, float scaleY, float focusX, float focusY) {
        float sx = Math.max(mMinScaleX, Math.min(mMaxScaleX, mScaleX * scaleX));
        float sy = Math.max(1f, mScaleY * scaleY);
        mTransX = focusX - (focusX - mTransX) * sx / mScaleX;
        mTransY = focusY - (focusY - mTransY) * sy / mScaleY;
        mScaleX = sx;
        mScaleY = sy;
        limit();
    }

    public void translate(float dx, float dy) {
        mTransX += dx;
        mTransY += dy;
        limit();
    }

    public void fitScreen() {
        mScaleX = mScaleY = 1f;
        mTransX = mTransY = 0f;
        limit();
    }

    private void limit() {
        mScaleX = Math.max(mMinScaleX, Math.min(mMaxScaleX, mScaleX));
        float w = contentWidth(), h = contentHeight();
        mTransX = Math.max(w - w * mScaleX, Math.min(0f, mTransX));
        mTransY = Math.max(h - h * mScaleY, Math.min(0f, mTransY));
    }
}
