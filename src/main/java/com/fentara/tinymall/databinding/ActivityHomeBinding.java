/*
 * Declares the home screen's public views and host variable, along with the factories that inflate
 * or bind activity_home. The inflate overloads fill in the default component and end in
 * ViewDataBinding.inflateInternal with R.layout.activity_home. bind casts the library's result for
 * that layout. ActivityHomeBindingImpl implements setHost and supplies the four views through the
 * constructor.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.widget.BaseViewPager;

/**
 * Base type for the home layout: the page holder and the three bottom tabs, with a HomeActivity
 * host variable.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvClassify;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final BaseViewPager viewPager;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected HomeActivity mHost;

  /**
   * Views arrive as tvClassify, tvMain, tvMine, viewPager, which the subclass takes from slots 2,
   * 1, 3 and 4. The parameter order and the slot choice must change together.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvClassify, TextView tvMain, TextView tvMine, BaseViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvClassify = tvClassify;
    this.tvMain = tvMain;
    this.tvMine = tvMine;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the subclass, which stores the host and marks it dirty; getHost returns
   * whatever was last stored.
   */
  public abstract void setHost(@Nullable HomeActivity host);

  @Nullable
  public HomeActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in a null parent with no attach, so the root view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_home, since the result is cast to
   * this type.
   */
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library creates for activity_home.
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
