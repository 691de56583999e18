/*
 * Typed binding for the native seek bar layout. It exposes the IndicatorSeekBar, the root
 * ConstraintLayout as rootLayout, and two plain views called seekStartMargin and seekEndMargin.
 * The no-component inflate and bind overloads pass DataBindingUtil's default component to the
 * deprecated ones, which call inflateInternal or bind with R.layout.layout_native_seekbar and cast
 * the result to this type.
 */
package com.ixvario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvario.R;
import com.ixvario.widget.seekBar.IndicatorSeekBar;

public abstract class LayoutNativeSeekbarBinding extends ViewDataBinding {
  @NonNull
  public final IndicatorSeekBar indicatorSeekBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View seekEndMargin;

  @NonNull
  public final View seekStartMargin;

  /**
   * rootLayout is the same view as the binding's root. _localFieldCount is the number of
   * observable slots a subclass watches; LayoutNativeSeekbarBindingImpl passes 0.
   */
  protected LayoutNativeSeekbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IndicatorSeekBar indicatorSeekBar, ConstraintLayout rootLayout, View seekEndMargin,
      View seekStartMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorSeekBar = indicatorSeekBar;
    this.rootLayout = rootLayout;
    this.seekEndMargin = seekEndMargin;
    this.seekStartMargin = seekStartMargin;
  }

  @NonNull
  public static LayoutNativeSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the view is added to root. When it is false, root only supplies
    // layout params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNativeSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNativeSeekbarBinding>inflateInternal(inflater, R.layout.layout_native_seekbar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNativeSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNativeSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and not attached, so it gets no layout params from a
    // container.
    return ViewDataBinding.<LayoutNativeSeekbarBinding>inflateInternal(inflater, R.layout.layout_native_seekbar, null, false, component);
  }

  public static LayoutNativeSeekbarBinding bind(@NonNull View view) {
    // Use this on a view inflated from layout_native_seekbar to get its binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNativeSeekbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutNativeSeekbarBinding)bind(component, view, R.layout.layout_native_seekbar);
  }
}
