/* Stand-in for AVLoadingIndicatorView, written for this project from its callers: a view that shows
 * loading as three dots pulsing in turn while it is visible. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        int active = (int) (SystemClock.uptimeMillis() / 300 % 3);
        for (int i = 0; i < 3; i++) {
            mPaint.setAlpha(i == active ? 255 : 90);
            canvas.drawCircle(getWidth() / 6f * (2 * i + 1), getHeight() / 2f, radius * 0.8f, mPaint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(300);
        }
    }
}
