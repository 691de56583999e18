/*
 * Registers a variant of the standard React view, RNViewEx, that adds two props for the colours of
 * the view's spot and ambient outline shadows.
 */
package com.ixvario.react;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

public class RNViewExManager extends ReactViewManager {
    @Override
    public String getName() {
        return "RNViewEx";
    }

    @ReactProp(name = "outlineSpotShadowColor")
    public void setOutlineSpotShadowColor(ReactViewGroup view, String color) {
        // Applies only on Android P (API 28) and above, and only for a non-empty colour string
        // such as "#80000000"; a string that Color.parseColor rejects is printed, and the view
        // keeps its previous shadow colour.
        if (!TextUtils.isEmpty(color) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                view.setOutlineSpotShadowColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactProp(name = "outlineAmbientShadowColor")
    public void setOutlineAmbientShadowColor(ReactViewGroup view, String color) {
        // Follows the same rules as the spot colour: it is skipped below API 28 or for empty
        // input, and parse errors are only printed.
        if (!TextUtils.isEmpty(color) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                view.setOutlineAmbientShadowColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
