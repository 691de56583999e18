/*
 * Typed binding for the marker item layout that the kline marker layouts include several times. It
 * exposes the title TextView and the value AutofitTextView. The no-component overloads pass
 * DataBindingUtil's default component to the deprecated ones, which call inflateInternal or bind
 * with R.layout.layout_marker_item and cast the result.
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
import com.ixvario.widget.AutofitTextView;

public abstract class LayoutMarkerItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AutofitTextView tvValue;

  /**
   * _localFieldCount is the number of observable slots a subclass watches;
   * LayoutMarkerItemBindingImpl passes 0.
   */
  protected LayoutMarkerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle, AutofitTextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @NonNull
  public static LayoutMarkerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the view is added to root. When it is false, root only supplies
    // layout params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMarkerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMarkerItemBinding>inflateInternal(inflater, R.layout.layout_marker_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMarkerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMarkerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so it gets no layout params until a caller adds it
    // somewhere.
    return ViewDataBinding.<LayoutMarkerItemBinding>inflateInternal(inflater, R.layout.layout_marker_item, null, false, component);
  }

  public static LayoutMarkerItemBinding bind(@NonNull View view) {
    // Use this on a view inflated from layout_marker_item, such as the root of one include.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMarkerItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMarkerItemBinding)bind(component, view, R.layout.layout_marker_item);
  }
}
