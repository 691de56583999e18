/*
 * Paints the thumb as a pill: it fills a rounded rectangle and then borders the same one, sized
 * from the shape's bounds at each draw.
 */
package com.ixvario.widget.seekBar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * The slider's thumb: a rounded rectangle filled with one colour and bordered in another.
 */
public class ThumbShape extends Shape {
    private final int mBorderColor;
    private final int mFillColor;
    private final RectF mRect = new RectF();

    public ThumbShape(int borderColor, int fillColor) {
        mBorderColor = borderColor;
        mFillColor = fillColor;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The border is a twelfth of the height, 2 px for a 24 px thumb. The rectangle is inset by
        // half of it, so the stroke, centred on the edge, stays inside the bounds.
        float border = getHeight() / 12;
        mRect.set(border / 2, border / 2, getWidth() - border / 2, getHeight() - border / 2);
        float radius = mRect.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mFillColor);
        // The fill comes first so the border lies over its edge; the paint is left in stroke mode
        // afterwards.
        canvas.drawRoundRect(mRect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(mBorderColor);
        canvas.drawRoundRect(mRect, radius, radius, paint);
    }
}
