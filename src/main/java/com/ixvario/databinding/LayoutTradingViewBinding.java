/*
 * Gives typed access to the chart, its container, watermark, progress bar and root of the trading
 * view layout, plus the bindings of the two layouts it includes. Its static factories inflate the
 * layout or wrap a view already inflated from it. The component-free factories forward to their
 * component variants with DataBindingUtil's default component, so every path resolves the same
 * layout id.
 */
package com.ixvario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvario.R;
import com.ixvario.charting.charts.CombinedChart;

public abstract class LayoutTradingViewBinding extends ViewDataBinding {
  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final ConstraintLayout chartLayout;

  @NonNull
  public final ImageView ivWatermark;

  /**
   * Binding of the included state view layout rather than a View; its own fields reach the
   * included views.
   */
  @NonNull
  public final LayoutStateViewBinding layoutStateView;

  /**
   * Binding of the included kline marker layout, reached the same way.
   */
  @NonNull
  public final LayoutKlineMarkerBinding markerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout root;

  /**
   * All views and nested bindings arrive already resolved by the implementing subclass.
   */
  protected LayoutTradingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CombinedChart chart, ConstraintLayout chartLayout, ImageView ivWatermark,
      LayoutStateViewBinding layoutStateView, LayoutKlineMarkerBinding markerLayout,
      ProgressBar progressBar, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.chartLayout = chartLayout;
    this.ivWatermark = ivWatermark;
    this.layoutStateView = layoutStateView;
    this.markerLayout = markerLayout;
    this.progressBar = progressBar;
    this.root = root;
  }

  /**
   * The root parameter here is the parent ViewGroup, not the root field above.
   */
  @NonNull
  public static LayoutTradingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTradingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<LayoutTradingViewBinding>inflateInternal(inflater, R.layout.layout_trading_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTradingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTradingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false leave the tree detached with no parent layout parameters.
    return ViewDataBinding.<LayoutTradingViewBinding>inflateInternal(inflater, R.layout.layout_trading_view, null, false, component);
  }

  public static LayoutTradingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTradingViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTradingViewBinding)bind(component, view, R.layout.layout_trading_view);
  }
}
