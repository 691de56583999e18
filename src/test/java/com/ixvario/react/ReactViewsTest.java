/*
 * Drives the app's React Native view managers the way JS would: each view is made through a
 * ReactHost, fed one-prop maps through updateProperties, and then its Android state and the events
 * in host.events are checked. NativeSeek's fields are initialised in order (manager, then view,
 * then seek bar) because each is taken from the one before. JUnit makes a new test instance, and
 * so a new host, for each test method, but within one test all events pile into the same list.
 */
package com.ixvario.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.views.view.ReactViewGroup;
import com.ixvario.R;
import com.ixvario.util.ScreenUtil;
import com.ixvario.widget.AutofitTextView;
import com.ixvario.widget.seekBar.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * Native graphics make Paint measure real glyph widths, which the autofit test needs; in legacy
 * mode Robolectric's Paint reports a width equal to the character count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactViewsTest {

    private final ReactHost host = new ReactHost();

    /**
     * Collections.singletonMap accepts a null value, which the tests use to send a cleared prop.
     */
    private static WritableNativeMap prop(String name, Object value) {
        return WritableNativeMap.of(Collections.singletonMap(name, value));
    }

    @Test
    public void tradeSliderSendsOnlyUserChangesAsPercentagesOrFromTheMin() {
        // Percentage mode counts hundredths above min: prop 0.35 gives progress (0.35 − 0.1) × 100
        // = 25, and a user move to 23 reports 0.1 + 23/100 = 0.33.
        NativeSeek bar = new NativeSeek("percentage", 0.1f, 0.9f);
        assertEquals(bar.seekBar.getMax(), bar.seekBar.getSecondaryProgress());
        bar.manager.updateProperties(bar.view, prop("progress", 0.35));
        assertEquals(25, bar.seekBar.getProgress());
        // A prop change must emit nothing; only user moves send events.
        assertTrue(host.events.isEmpty());
        bar.userMovesTo(23);
        assertEquals(0.33, ((WritableMap) host.events.get(0)[1]).getDouble("progress"), 0);

        // Normal mode counts whole units above min: prop 5 gives 5 − 2 = 3, and a move to 4
        // reports 2 + 4 = 6.
        NativeSeek normal = new NativeSeek("normal", 2, 10);
        normal.manager.updateProperties(normal.view, prop("progress", 5));
        assertEquals(3, normal.seekBar.getProgress());
        normal.userMovesTo(4);
        // Index 1, because the first slider's event is still at index 0 in the same list.
        assertEquals("onProgressChanged", host.events.get(1)[0]);
        assertEquals(6, ((WritableMap) host.events.get(1)[1]).getDouble("progress"), 0);
    }

    private class NativeSeek {
        final NativeSeekBar manager = host.viewManager("TradeSlider");
        final ConstraintLayout view = manager.createView(host.themedContext());
        final IndicatorSeekBar seekBar = view.findViewById(R.id.indicator_seek_bar);

        NativeSeek(String labelType, float min, float max) {
            manager.updateProperties(view, prop("min", min));
            manager.updateProperties(view, prop("max", max));
            manager.updateProperties(view, prop("labelType", labelType));
            manager.updateProperties(view, prop("mainColor", "#1E88E5"));
        }

        /**
         * Android reports setProgress as not from the user, so the listener Robolectric recorded
         * is called again with fromUser true to act as a drag.
         */
        void userMovesTo(int progress) {
            seekBar.setProgress(progress);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
            listener.onProgressChanged(seekBar, progress, true);
        }
    }

    @Test
    public void autoTextViewShrinksItsTextToFitItsWidth() {
        RNAutoTextViewManager manager = host.viewManager("AutoTextView");
        AutofitTextView view = manager.createView(host.themedContext());
        manager.updateProperties(view, prop("fontSize", 20f));
        manager.updateProperties(view, prop("sizeToFit", true));
        manager.updateProperties(view, prop("text", "123,456,789.12345678"));
        // An exact 120 × 60 px measure and layout fix the width the text must fit into.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 60);

        assertTrue(view.getTextSize() < ScreenUtil.sp2px(20));
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 120 - view.getPaddingLeft() - view.getPaddingRight());

        // A short text must bring the size back to the full 20 sp without another measure pass.
        manager.updateProperties(view, prop("text", "1"));
        assertEquals(ScreenUtil.sp2px(20), view.getTextSize(), 0.01);
    }

    @Test
    public void clearedOrUnreadablePropsKeepTheColoursAndNormalWeightIsNotBold() {
        NativeSeek bar = new NativeSeek("normal", 0, 10);
        // Null clears each colour prop; the start margin must keep the mainColor set in the
        // NativeSeek constructor.
        for (String name : new String[]{"mainColor", "bgColor", "thumbBgColor"}) {
            bar.manager.updateProperties(bar.view, prop(name, null));
        }
        GradientDrawable start = (GradientDrawable) bar.view.findViewById(R.id.seek_start_margin).getBackground();
        assertEquals(Color.parseColor("#1E88E5"), start.getColor().getDefaultColor());

        RNAutoTextViewManager manager = host.viewManager("AutoTextView");
        AutofitTextView view = manager.createView(host.themedContext());
        manager.updateProperties(view, prop("color", "#263238"));
        manager.updateProperties(view, prop("color", null));
        // Color.parseColor does not accept rgba(...) notation, so both this value and the null
        // before it must leave #263238 in place.
        manager.updateProperties(view, prop("color", "rgba(0, 0, 0, 0.5)"));
        assertEquals(Color.parseColor("#263238"), view.getCurrentTextColor());

        manager.updateProperties(view, prop("fontWeight", "bold"));
        assertTrue(view.getTypeface().isBold());
        // Both normal and a cleared weight must undo bold; a null typeface counts as not bold.
        for (String weight : new String[]{"normal", null}) {
            manager.updateProperties(view, prop("fontWeight", weight));
            Typeface typeface = view.getTypeface();
            assertFalse(typeface != null && typeface.isBold());
        }
    }

    @Test
    public void viewExSetsTheOutlineShadowColours() {
        RNViewExManager manager = host.viewManager("RNViewEx");
        ReactViewGroup view = manager.createView(host.themedContext());
        manager.updateProperties(view, prop("outlineSpotShadowColor", "#FF0000"));
        manager.updateProperties(view, prop("outlineAmbientShadowColor", "#00FF00"));
        assertEquals(Color.RED, view.getOutlineSpotShadowColor());
        assertEquals(Color.GREEN, view.getOutlineAmbientShadowColor());
    }
}
