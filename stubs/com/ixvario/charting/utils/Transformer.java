/* Stand-in for the chart library's Transformer, written for this project from its callers: maps values to
 * pixels and back through the axis ranges, the content rect (both taken when prepared) and the touch transform. */
package com.ixvario.charting.utils;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin, mYMin, mScaleX = 1f, mScaleY = 1f, mHeight;
    private float mLeft, mTop;
    private boolean mInverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mYMin = yChartMin;
        mHeight = mViewPortHandler.contentHeight();
        mScaleX = deltaX == 0f ? 1f : mViewPortHandler.contentWidth() / deltaX;
        mScaleY = deltaY == 0f ? 1f : mHeight / deltaY;
    }

    public void prepareMatrixOffset(boolean inverted) {
        mInverted = inverted;
        mLeft = mViewPortHandler.offsetLeft();
        mTop = mViewPortHandler.offsetTop();
    }

    /** Converts (x, y) value pairs to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler vph = mViewPortHandler;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            float u = (pts[i] - mXMin) * mScaleX;
            float v = (pts[i + 1] - mYMin) * mScaleY;
            if (!mInverted) {
                v = mHeight - v;
            }
            pts[i] = mLeft + u * vph.getScaleX() + vph.getTransX();
            pts[i + 1] = mTop + v * vph.getScaleY() + vph.getTransY();
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        ViewPortHandler vph = mViewPortHandler;
        double u = (x - mLeft - vph.getTransX()) / vph.getScaleX();
        double v = (y - mTop - vph.getTransY()) / vph.getScaleY();
        if (!mInverted) {
            v = mHeight - v;
        }
        return new MPPointD(u / mScaleX + mXMin, v / mScaleY + mYMin);
    }
}
