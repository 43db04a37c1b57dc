/*
 * Holds typed references to the views of activity_select_region and a SelectRegionActivity host
 * variable, with static factories that inflate or attach that layout. The six view fields are set
 * once from the subclass's array. The host is the only state that changes, through the subclass's
 * setHost.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.SelectRegionActivity;
import com.fentara.tinymall.widget.WheelPicker;

/**
 * Base type for the region picker sheet: the dimmed background, the bottom panel with cancel and
 * submit, the chosen country number and the wheel, and a SelectRegionActivity host variable.
 */
public abstract class ActivitySelectRegionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCountryNumber;

  @NonNull
  public final TextView tvSubmit;

  /**
   * A plain View, so it has no content of its own; the subclass uses it only as a click target.
   */
  @NonNull
  public final View vBg;

  /**
   * A WheelPicker from this app's widget package, found by id rather than tagged, since the layout
   * binds nothing to it.
   */
  @NonNull
  public final WheelPicker wpNameLong;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected SelectRegionActivity mHost;

  /**
   * Parameter order must match the subclass's casts: clBottom, tvCancel, tvCountryNumber,
   * tvSubmit, vBg and wpNameLong.
   */
  protected ActivitySelectRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottom, TextView tvCancel, TextView tvCountryNumber, TextView tvSubmit,
      View vBg, WheelPicker wpNameLong) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.tvCancel = tvCancel;
    this.tvCountryNumber = tvCountryNumber;
    this.tvSubmit = tvSubmit;
    this.vBg = vBg;
    this.wpNameLong = wpNameLong;
  }

  /**
   * The subclass stores the host and requests a rebind; the listeners change on the next binding
   * pass.
   */
  public abstract void setHost(@Nullable SelectRegionActivity host);

  @Nullable
  public SelectRegionActivity getHost() {
    return mHost;
  }

  /**
   * Default-component form; root supplies layout params, and attachToRoot decides whether the view
   * is added to it.
   */
  @NonNull
  public static ActivitySelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectRegionBinding>inflateInternal(inflater, R.layout.activity_select_region, root, attachToRoot, component);
  }

  /**
   * No parent and no attaching; the caller places the returned root view.
   */
  @NonNull
  public static ActivitySelectRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectRegionBinding>inflateInternal(inflater, R.layout.activity_select_region, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_select_region, since the result is
   * cast to this type.
   */
  public static ActivitySelectRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base lookup's result for this layout id, so the view must belong to
   * activity_select_region.
   */
  @Deprecated
  public static ActivitySelectRegionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectRegionBinding)bind(component, view, R.layout.activity_select_region);
  }
}
