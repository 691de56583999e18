/*
 * Typed binding for the state view layout. It exposes the AVLoadingIndicatorView as loadingView
 * and the tips TextView as tvTips. The no-component overloads pass DataBindingUtil's default
 * component to the deprecated ones, which call inflateInternal or bind with
 * R.layout.layout_state_view and cast the result to this type.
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
import com.wang.avi.AVLoadingIndicatorView;

public abstract class LayoutStateViewBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final TextView tvTips;

  /**
   * _localFieldCount is the number of observable slots a subclass watches;
   * LayoutStateViewBindingImpl passes 0.
   */
  protected LayoutStateViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView loadingView, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.tvTips = tvTips;
  }

  @NonNull
  public static LayoutStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the view is added to root. When it is false, root only supplies
    // layout params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutStateViewBinding>inflateInternal(inflater, R.layout.layout_state_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so it gets no layout params until a caller adds it to a
    // container.
    return ViewDataBinding.<LayoutStateViewBinding>inflateInternal(inflater, R.layout.layout_state_view, null, false, component);
  }

  public static LayoutStateViewBinding bind(@NonNull View view) {
    // Use this on a view inflated from layout_state_view to get its binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStateViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutStateViewBinding)bind(component, view, R.layout.layout_state_view);
  }
}
