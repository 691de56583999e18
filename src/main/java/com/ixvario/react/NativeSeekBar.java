/*
 * Exposes a custom seek bar to React Native under the name TradeSlider. Each view is a layout
 * inflated through data binding, with a ViewHolder stored as its tag. The holder carries the
 * binding, the view's colours and its last min and max props. Each prop setter looks up that
 * holder and updates the seek bar, and the colour props also rebuild its drawables through
 * refreshSeekBarStyle. In percentage label mode the range is held as integers scaled by 100, and
 * user drags go back to JavaScript as onProgressChanged events with that scaling undone.
 */
package com.ixvario.react;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ixvario.R;
import com.ixvario.databinding.LayoutNativeSeekbarBinding;
import com.ixvario.util.ScreenUtil;
import com.ixvario.widget.seekBar.ThumbShape;

import java.math.BigDecimal;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NativeSeekBar extends SimpleViewManager<ConstraintLayout> {

    /**
     * Colour strings for one view, parsed with Color.parseColor on every refresh. They start at
     * fixed defaults and change through the colour props.
     */
    private static class SeekBarStyle {
        String thumbBorderColor = "#DB4D4D";
        String progressColor = "#DB4D4D";
        String backgroundColor = "#ECECEC";
        String thumbBgColor = "#FFFFFF";
    }

    /**
     * Label types the seek bar understands; only the percentage type changes how values are scaled
     * here.
     */
    public static final String LABEL_TYPE_NORMAL = "normal";
    public static final String LABEL_TYPE_PERCENT = "percentage";
    public static final String LABEL_TYPE_MULTIPLE = "multipleX";

    /**
     * Per-view state reached through the root layout's tag, so one manager instance can serve many
     * views.
     */
    private static class ViewHolder {
        public LayoutNativeSeekbarBinding dataBinding;
        public SeekBarStyle seekBarStyle;
        // The last min and max props of this view; setLabelType rebuilds the range from them.
        public float progressMin = 0;
        public float progressMax = 1;

        public ViewHolder(LayoutNativeSeekbarBinding binding) {
            this.dataBinding = binding;
            seekBarStyle = new SeekBarStyle();
        }
    }

    @Nonnull
    @Override
    protected ConstraintLayout createViewInstance(@Nonnull final ThemedReactContext reactContext) {
        // Inflated without a parent, since React attaches the root layout itself.
        LayoutNativeSeekbarBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(reactContext), R.layout.layout_native_seekbar, null, false);
        ViewHolder viewHolder = new ViewHolder(dataBinding);
        ConstraintLayout layout = dataBinding.rootLayout;
        // The tag must be set before any prop setter runs, because getViewHolder reads it.
        layout.setTag(viewHolder);

        // Applies the default style, so a view with no colour props is still drawn.
        refreshSeekBarStyle(viewHolder);

        dataBinding.indicatorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so a change made through the progress prop is not
                // echoed back to JavaScript.
                if (fromUser) {
                    WritableMap event = new WritableNativeMap();
                    // The seek bar min is added back, so position 3 with min 2 reports 5. In
                    // percentage mode the sum is then divided by 100, so position 23 with min 10
                    // reports 0.33, and BigDecimal keeps this exact.
                    if (viewHolder.dataBinding.indicatorSeekBar.getLabelType().equals(LABEL_TYPE_PERCENT)) {
                        event.putDouble("progress", new BigDecimal(progress + dataBinding.indicatorSeekBar.getMinValue()).multiply(new BigDecimal("1.0")).divide(new BigDecimal(100)).doubleValue());
                    } else {
                        event.putDouble("progress", progress + dataBinding.indicatorSeekBar.getMinValue());
                    }
                    // The event is addressed to the root layout's id, which is the view React
                    // knows, not the inner seek bar.
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(viewHolder.dataBinding.rootLayout.getId(), "onProgressChanged", event);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return layout;
    }

    private ViewHolder getViewHolder(ConstraintLayout layout) {
        // Returns null for any view without a holder tag, and every setter then does nothing.
        if (layout != null && layout.getTag() != null && layout.getTag() instanceof ViewHolder) {
            return (ViewHolder) layout.getTag();
        }
        return null;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name to the onProgressChanged prop on the JavaScript side.
        return MapBuilder.of(
                "onProgressChanged", MapBuilder.of("registrationName", "onProgressChanged")
        );
    }

    @Nonnull
    @Override
    public String getName() {
        return "TradeSlider";
    }

    @ReactProp(name = "progress")
    public void setProgrss(ConstraintLayout layout, @Nullable float progress) {
        ViewHolder viewHolder = getViewHolder(layout);
        if (viewHolder == null) return;
        // A progress of -1 is ignored and leaves the seek bar where it is.
        if (progress != -1) {
            viewHolder.dataBinding.indicatorSeekBar.setCurrentProgress(progress);
        }
    }

    /**
     * The thumb is a shape drawn with the given border and fill colours, sized 36 by 24 dp, with
     * no padding.
     */
    Drawable createThumbDrawable(int thumbBorder, int thumbFill) {
        ShapeDrawable shape = new ShapeDrawable(new ThumbShape(thumbBorder, thumbFill));
        shape.setIntrinsicWidth((int) ScreenUtil.dp2px(36));
        shape.setIntrinsicHeight((int) ScreenUtil.dp2px(24));
        shape.setPadding(0, 0, 0, 0);
        return shape;
    }

    /**
     * The layers, from bottom to top, are a transparent rounded background, the background colour
     * as secondary progress and the progress colour as primary progress.
     */
    Drawable createProgressDrawable(SeekBarStyle seekBarStyle) {
        Drawable[] drawables = new Drawable[3];

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtil.dp2px(5));
        background.setColor(Color.TRANSPARENT);
        drawables[0] = background;

        GradientDrawable secondary = new GradientDrawable();
        secondary.setCornerRadius(ScreenUtil.dp2px(5));
        secondary.setColor(Color.parseColor(seekBarStyle.backgroundColor));
        // Clipping from the left shows only the part up to the drawable's level, so the fill grows
        // from left to right.
        ClipDrawable clipSecondary = new ClipDrawable(secondary, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        drawables[1] = clipSecondary;

        GradientDrawable primary = new GradientDrawable();
        primary.setCornerRadius(ScreenUtil.dp2px(5));
        primary.setColor(Color.parseColor(seekBarStyle.progressColor));
        ClipDrawable clipPrimary = new ClipDrawable(primary, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        drawables[2] = clipPrimary;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // These ids let the progress bar find each layer and set its clip level.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        return layerDrawable;
    }


    @ReactProp(name = "mainColor")
    public void setMainColor(ConstraintLayout layout, @Nullable String mainColorStr) {
        ViewHolder viewHolder = getViewHolder(layout);
        // A cleared colour keeps the current one.
        if (viewHolder == null || mainColorStr == null) return;
        // The main colour sets the filled track, the thumb border and the seek bar's own paint
        // colour.
        viewHolder.seekBarStyle.progressColor = mainColorStr;
        viewHolder.seekBarStyle.thumbBorderColor = mainColorStr;
        viewHolder.dataBinding.indicatorSeekBar.changePaintColor(mainColorStr);
        refreshSeekBarStyle(viewHolder);
    }

    @ReactProp(name = "labelType")
    public void setLabelType(ConstraintLayout layout, @Nullable String labelType) {
        ViewHolder viewHolder = getViewHolder(layout);
        if (viewHolder == null) return;
        // The label type is set first, because the range below reads getLabelType.
        viewHolder.dataBinding.indicatorSeekBar.setLabelType(labelType);
        if (labelType != null && labelType.equals(LABEL_TYPE_PERCENT)) {
            // In percentage mode the range is scaled by 100, so min 0.1 becomes 10; in other modes
            // values are truncated, so 2.7 becomes 2.
            viewHolder.dataBinding.indicatorSeekBar.setMinValue((int) (viewHolder.progressMin * 100));
        } else {
            viewHolder.dataBinding.indicatorSeekBar.setMinValue((int) viewHolder.progressMin);
        }
        // A max whose value times 100 truncates to 0 or less, such as 0 or 0.004, gives a range
        // end of 100 in every mode.
        if ((int) (viewHolder.progressMax * 100) > 0) {
            if (viewHolder.dataBinding.indicatorSeekBar.getLabelType().equals(LABEL_TYPE_PERCENT)) {
                viewHolder.dataBinding.indicatorSeekBar.setMaxValue((int) (viewHolder.progressMax * 100));
            } else {
                viewHolder.dataBinding.indicatorSeekBar.setMaxValue((int) viewHolder.progressMax);
            }
        } else {
            viewHolder.dataBinding.indicatorSeekBar.setMaxValue(100);
        }
    }

    @ReactProp(name = "bgColor")
    public void setBackgroundColor(ConstraintLayout layout, @Nullable String bgColor) {
        ViewHolder viewHolder = getViewHolder(layout);
        // A null colour keeps the current one.
        if (viewHolder == null || bgColor == null) return;
        viewHolder.seekBarStyle.backgroundColor = bgColor;
        refreshSeekBarStyle(viewHolder);
    }

    @ReactProp(name = "thumbBgColor")
    public void setThumbBgColor(ConstraintLayout layout, @Nullable String thumbColor) {
        ViewHolder viewHolder = getViewHolder(layout);
        if (viewHolder == null || thumbColor == null) return;
        // Sets only the thumb fill; the thumb border follows mainColor.
        viewHolder.seekBarStyle.thumbBgColor = thumbColor;
        refreshSeekBarStyle(viewHolder);
    }

    /**
     * The value is stored on the view's holder, so a later labelType change of this view reuses it.
     */
    @ReactProp(name = "min")
    public void setProgressMinValue(ConstraintLayout layout, float minValue) {
        ViewHolder viewHolder = getViewHolder(layout);
        if (viewHolder == null) return;
        // The unscaled value is stored, so setLabelType can scale it again.
        viewHolder.progressMin = minValue;
        // Scaling depends on the label type already on the seek bar, so a min set before labelType
        // is rescaled when labelType arrives.
        if (viewHolder.dataBinding.indicatorSeekBar.getLabelType().equals(LABEL_TYPE_PERCENT)) {
            viewHolder.dataBinding.indicatorSeekBar.setMinValue((int) (minValue * 100));
        } else {
            viewHolder.dataBinding.indicatorSeekBar.setMinValue((int) minValue);
        }
    }

    @ReactProp(name = "max")
    public void setProgressMaxValue(ConstraintLayout layout, float maxValue) {
        ViewHolder viewHolder = getViewHolder(layout);
        if (viewHolder == null) return;
        // The unscaled value is stored, for the same reuse by setLabelType as min.
        viewHolder.progressMax = maxValue;
        // For example, max 1 in percentage mode gives 100, max 5 in normal mode gives 5, and max 0
        // gives 100.
        if ((int) (maxValue * 100) > 0) {
            if (viewHolder.dataBinding.indicatorSeekBar.getLabelType().equals(LABEL_TYPE_PERCENT)) {
                viewHolder.dataBinding.indicatorSeekBar.setMaxValue((int) (maxValue * 100));
            } else {
                viewHolder.dataBinding.indicatorSeekBar.setMaxValue((int) maxValue);
            }
        } else {
            viewHolder.dataBinding.indicatorSeekBar.setMaxValue(100);
        }
    }

    /**
     * Rebuilds every drawable from the current style, so any colour change replaces all of them.
     */
    private void refreshSeekBarStyle(ViewHolder viewHolder) {
        if (viewHolder == null) return;
        SeekBarStyle seekBarStyle = viewHolder.seekBarStyle;
        // Sets 18 dp of horizontal padding on each side, with a thumb offset of 0.
        viewHolder.dataBinding.indicatorSeekBar.setPadding((int) ScreenUtil.dp2px(18), 0, (int) ScreenUtil.dp2px(18), 0);
        viewHolder.dataBinding.indicatorSeekBar.setThumbOffset(0);
        viewHolder.dataBinding.indicatorSeekBar.setProgressDrawable(createProgressDrawable(seekBarStyle));
        viewHolder.dataBinding.indicatorSeekBar.setThumb(createThumbDrawable(Color.parseColor(seekBarStyle.thumbBorderColor), Color.parseColor(seekBarStyle.thumbBgColor)));

        // The start and end margin views carry the track colours: the progress colour at the start
        // and the background colour at the end.
        GradientDrawable startMarginDr = new GradientDrawable();
        startMarginDr.setCornerRadius(ScreenUtil.dp2px(5));
        startMarginDr.setColor(Color.parseColor(seekBarStyle.progressColor));
        viewHolder.dataBinding.seekStartMargin.setBackground(startMarginDr);

        GradientDrawable endMarginDr = new GradientDrawable();
        endMarginDr.setCornerRadius(ScreenUtil.dp2px(5));
        endMarginDr.setColor(Color.parseColor(seekBarStyle.backgroundColor));
        viewHolder.dataBinding.seekEndMargin.setBackground(endMarginDr);
    }
}
