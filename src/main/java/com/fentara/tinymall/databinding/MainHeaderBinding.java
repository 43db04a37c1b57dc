/*
 * Declares the binding for the main_header layout and exposes its banner ViewPager and indicator
 * LinearLayout as final fields. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.main_header, and bind wraps a view inflated earlier. The class is abstract, so the
 * instances come from a subclass such as MainHeaderBindingImpl, which finds the two views and
 * hands them to the constructor.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentara.tinymall.R;

/**
 * Base type for the shop page list header: the banner pager and its indicator row. The layout has
 * no variables.
 */
public abstract class MainHeaderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llIndicators;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only subclasses call this. They look both views up in the inflated tree and pass them in, so
   * each field is set once at construction.
   */
  protected MainHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llIndicators, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llIndicators = llIndicators;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainHeaderBinding>inflateInternal(inflater, R.layout.main_header, root, attachToRoot, component);
  }

  @NonNull
  public static MainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // parent until the caller adds it to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainHeaderBinding>inflateInternal(inflater, R.layout.main_header, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from main_header, since the result is cast to this
   * type.
   */
  public static MainHeaderBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainHeaderBinding)bind(component, view, R.layout.main_header);
  }
}
