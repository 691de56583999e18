package com.ixvario.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for chart_marker_text, the price or date label drawn at a highlight on the chart axes.
 */
public abstract class ChartMarkerTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvText;

  protected ChartMarkerTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView tvPercent, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tvPercent = tvPercent;
    this.tvText = tvText;
  }
}
