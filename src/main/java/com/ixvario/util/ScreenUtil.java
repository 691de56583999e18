/*
 * Converts between dp, sp and pixels and gives the screen width from the system display metrics;
 * the navigation bar height comes from the given context's resources.
 */
package com.ixvario.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions and screen sizes from the system display metrics.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static float dp2px(float dp) {
        // For example, at density 2.75, 10 dp gives 27.5 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        // Unlike dp, the result also scales with the user's font size.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static float px2dp(float px) {
        // The inverse of dp2px: 27.5 px at density 2.75 gives 10 dp.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 0 when the system declares no navigation bar height.
     */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
