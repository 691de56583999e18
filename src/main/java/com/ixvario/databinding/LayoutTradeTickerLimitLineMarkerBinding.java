/*
 * Gives typed access to the image, text container, root and value views of the limit line marker
 * layout. Its static factories either inflate that layout or attach to a view already inflated
 * from it. Each factory without a component argument forwards to its component variant with
 * DataBindingUtil's default component, so every path ends in inflateInternal or the inherited bind
 * with the same layout id.
 */
package com.ixvario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvario.R;

public abstract class LayoutTradeTickerLimitLineMarkerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layoutText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvValue;

  /**
   * The views arrive already looked up by the implementing subclass; _localFieldCount goes to
   * ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected LayoutTradeTickerLimitLineMarkerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, ConstraintLayout layoutText,
      LinearLayout rootLayout, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.layoutText = layoutText;
    this.rootLayout = rootLayout;
    this.tvValue = tvValue;
  }

  @NonNull
  public static LayoutTradeTickerLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTradeTickerLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, following LayoutInflater's rules.
    return ViewDataBinding.<LayoutTradeTickerLimitLineMarkerBinding>inflateInternal(inflater, R.layout.layout_trade_ticker_limit_line_marker, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTradeTickerLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTradeTickerLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the result stays detached and gets no parent layout parameters.
    return ViewDataBinding.<LayoutTradeTickerLimitLineMarkerBinding>inflateInternal(inflater, R.layout.layout_trade_ticker_limit_line_marker, null, false, component);
  }

  public static LayoutTradeTickerLimitLineMarkerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTradeTickerLimitLineMarkerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses the same layout id as inflate, so the view must come from this layout.
    return (LayoutTradeTickerLimitLineMarkerBinding)bind(component, view, R.layout.layout_trade_ticker_limit_line_marker);
  }
}
