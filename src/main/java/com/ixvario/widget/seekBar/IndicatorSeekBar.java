package com.ixvario.widget.seekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ixvario.react.NativeSeekBar;
import com.ixvario.util.ScreenUtil;

/**
 * A SeekBar running from its min value to its max value: the raw progress is the offset from the
 * min. The thumb carries the current value as a label, "35%" in percentage mode (values are x100
 * there), "3X" in multipleX mode and "3" otherwise. The secondary progress stays at the max, so the
 * track colour on that layer spans the whole bar.
 */
public class IndicatorSeekBar extends SeekBar {
    private String mLabelType = NativeSeekBar.LABEL_TYPE_NORMAL;
    private int mMinValue = 0;
    private int mMaxValue = 100;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(ScreenUtil.sp2px(10));
        mLabelPaint.setColor(Color.parseColor("#DB4D4D"));
    }

    public String getLabelType() {
        return mLabelType;
    }

    public void setLabelType(String labelType) {
        mLabelType = labelType == null ? NativeSeekBar.LABEL_TYPE_NORMAL : labelType;
        invalidate();
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        setMax(mMaxValue - mMinValue);
        setSecondaryProgress(getMax());
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setMax(mMaxValue - mMinValue);
        setSecondaryProgress(getMax());
    }

    /**
     * Takes a value in the slider's own units (a fraction in percentage mode).
     */
    public void setCurrentProgress(float progress) {
        float value = NativeSeekBar.LABEL_TYPE_PERCENT.equals(mLabelType) ? progress * 100 : progress;
        setProgress(Math.round(value) - mMinValue);
    }

    public void changePaintColor(String color) {
        if (color == null) {
            return;
        }
        mLabelPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect thumb = getThumb() == null ? null : getThumb().getBounds();
        if (thumb == null || thumb.isEmpty()) {
            return;
        }
        int value = getProgress() + mMinValue;
        String label;
        if (NativeSeekBar.LABEL_TYPE_PERCENT.equals(mLabelType)) {
            label = value + "%";
        } else if (NativeSeekBar.LABEL_TYPE_MULTIPLE.equals(mLabelType)) {
            label = value + "X";
        } else {
            label = String.valueOf(value);
        }
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        float y = (getHeight() - mLabelPaint.ascent() - mLabelPaint.descent()) / 2;
        canvas.drawText(label, x, y, mLabelPaint);
    }
}
