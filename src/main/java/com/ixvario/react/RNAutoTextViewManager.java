/*
 * Exposes AutofitTextView to React Native as AutoTextView and maps text-style props onto it. Each
 * setter changes the view directly, and the manager keeps no state of its own.
 */
package com.ixvario.react;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ixvario.widget.AutofitTextView;

import javax.annotation.Nullable;

public class RNAutoTextViewManager extends SimpleViewManager<AutofitTextView> {
    @Override
    protected AutofitTextView createViewInstance(ThemedReactContext reactContext) {
        return new AutofitTextView(reactContext);
    }

    @ReactProp(name = "text")
    public void setText(AutofitTextView view, @Nullable String text) {
        // A null text keeps the previous text.
        if (text == null) {
            return;
        }
        view.setText(text);
    }

    @ReactProp(name = "fontSize")
    public void setFontSize(AutofitTextView view, @Nullable float fontSize) {
        // fontSize becomes both the current size and the maximum size given to the view.
        view.setTextSize(fontSize);
        view.setMaxTextSize(fontSize);
    }

    @ReactProp(name = "sizeToFit")
    public void setSizeToFit(AutofitTextView view, @Nullable Boolean sizeToFit) {
        if (sizeToFit == null) {
            return;
        }
        // A cleared prop leaves the setting unchanged.
        view.setSizeToFit(sizeToFit);
    }

    @ReactProp(name = "numberOfLines")
    public void setNumberOfLines(AutofitTextView view, int count) {
        // Only a count of 1 gives a single line; any other count, including 0, gives multi-line
        // text, and no line limit is set here.
        view.setSingleLine(count == 1);
    }

    @ReactProp(name = "color")
    public void setColor(AutofitTextView view, String color) {
        // A cleared or unparseable colour keeps the current one.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // parseColor throws IllegalArgumentException for an unknown format; the exception is
            // logged and the colour is left unchanged.
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * "center" centers the text and "right" maps to view end. Anything else, including null,
     * "left", "auto" or "justify", maps to view start.
     */
    private int getTextAligment(String textAlign) {
        if ("center".equals(textAlign)) {
            return View.TEXT_ALIGNMENT_CENTER;
        } else if ("right".equals(textAlign)) {
            return View.TEXT_ALIGNMENT_VIEW_END;
        } else {
            return View.TEXT_ALIGNMENT_VIEW_START;
        }
    }

    @ReactProp(name = "textAlign")
    public void setTextAlign(AutofitTextView view, String textAlign) {
        // setTextAlignment exists from API 17, so older devices get centred gravity whatever the
        // prop says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setTextAlignment(getTextAligment(textAlign));
        } else {
            view.setGravity(Gravity.CENTER);
        }
    }

    @ReactProp(name = "textAlignVertical")
    public void setTextAlignVertical(AutofitTextView view, String textAlignVertical) {
        // The value is ignored. Every call centres the text vertically and replaces any gravity
        // set earlier.
        view.setGravity(Gravity.CENTER_VERTICAL);
    }

    @ReactProp(name = "fontWeight")
    public void setFontWeight(AutofitTextView view, String fontWeight) {
        // Any non-empty weight other than "normal" gives bold; a cleared weight gives normal.
        boolean isBold = !TextUtils.isEmpty(fontWeight) && !"normal".equals(fontWeight);
        // Passing null keeps the default typeface family with the chosen style, so "bold" and
        // "700" both give bold.
        view.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void updateExtraData(AutofitTextView root, Object extraData) {
        // Only defers to the base class.
        super.updateExtraData(root, extraData);
    }

    @Override
    public String getName() {
        return "AutoTextView";
    }
}
