/*
 * Holds the kline marker panel's views for the code that fills them in: two rows of label and
 * value items, a time text and, in one layout only, a background and a divider. The seven items
 * are bindings of an included layout, not views, so their own views are reached through them.
 */
package com.ixvario.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvario.widget.AutofitTextView;

/**
 * Base type for layout_kline_marker, the OHLC panel shown for a highlighted candle. The portrait
 * layout adds a background and a divider line, which the landscape one does not have.
 */
public abstract class LayoutKlineMarkerBinding extends ViewDataBinding {
  /**
   * Null in the layout that lacks this view, as is line; check for null before use.
   */
  @Nullable
  public final View bg;

  /**
   * The include table places the seven items on two rows: open, close, changePercent and vol in
   * layout1, and high, low and change in layout2.
   */
  @NonNull
  public final LayoutMarkerItemBinding change;

  @NonNull
  public final LayoutMarkerItemBinding changePercent;

  @NonNull
  public final LayoutMarkerItemBinding close;

  @NonNull
  public final LayoutMarkerItemBinding high;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @Nullable
  public final View line;

  @NonNull
  public final LayoutMarkerItemBinding low;

  @NonNull
  public final LayoutMarkerItemBinding open;

  @NonNull
  public final AutofitTextView tvTime;

  @NonNull
  public final LayoutMarkerItemBinding vol;

  protected LayoutKlineMarkerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bg, LayoutMarkerItemBinding change, LayoutMarkerItemBinding changePercent,
      LayoutMarkerItemBinding close, LayoutMarkerItemBinding high, LinearLayout layout1,
      LinearLayout layout2, View line, LayoutMarkerItemBinding low, LayoutMarkerItemBinding open,
      AutofitTextView tvTime, LayoutMarkerItemBinding vol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.change = change;
    this.changePercent = changePercent;
    this.close = close;
    this.high = high;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.line = line;
    this.low = low;
    this.open = open;
    this.tvTime = tvTime;
    this.vol = vol;
  }
}
