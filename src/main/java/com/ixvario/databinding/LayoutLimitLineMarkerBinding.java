/*
 * Typed binding for the limit-line marker layout. Its public fields hold the percent and value
 * text views. The no-component inflate and bind overloads pass DataBindingUtil's default component
 * to the deprecated overloads, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.layout_limit_line_marker and cast the result to this type.
 */
package com.ixvario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvario.R;

public abstract class LayoutLimitLineMarkerBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvValue;

  /**
   * _localFieldCount is the number of observable slots a subclass watches;
   * LayoutLimitLineMarkerBindingImpl passes 0.
   */
  protected LayoutLimitLineMarkerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvPercent, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPercent = tvPercent;
    this.tvValue = tvValue;
  }

  @NonNull
  public static LayoutLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, root only
    // supplies the layout params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument goes unchanged to inflateInternal, which inflates the layout and
    // returns the binding attached to its root.
    return ViewDataBinding.<LayoutLimitLineMarkerBinding>inflateInternal(inflater, R.layout.layout_limit_line_marker, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLimitLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root view gets no layout params from a container.
    return ViewDataBinding.<LayoutLimitLineMarkerBinding>inflateInternal(inflater, R.layout.layout_limit_line_marker, null, false, component);
  }

  public static LayoutLimitLineMarkerBinding bind(@NonNull View view) {
    // Use this on a view already inflated from layout_limit_line_marker to get its binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLimitLineMarkerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLimitLineMarkerBinding)bind(component, view, R.layout.layout_limit_line_marker);
  }
}
