/*
 * Holds typed references to the views of activity_setting and a SettingActivity host variable,
 * with static factories that inflate or attach that layout. The eleven view fields are assigned
 * once in the constructor and stay fixed. getHost returns whatever setHost last stored, which is
 * null until an implementation sets it.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.SettingActivity;
import org.valdarix.common.widget.TitleView;

/**
 * Base type for the settings layout: the title, the language and cache rows, the two download
 * switches, unregister and logout, and a SettingActivity host variable.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  /**
   * The two check boxes are exposed directly so the host can read and set their checked state
   * itself.
   */
  @NonNull
  public final CheckBox cbAutoDownload;

  @NonNull
  public final CheckBox cbRepeatRemind;

  /**
   * TitleView comes from the org.valdarix common widget package, unlike the platform widgets
   * around it.
   */
  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvAutoDownload;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvClearCacheTitle;

  @NonNull
  public final TextView tvLangTitle;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvRepeatRemind;

  @NonNull
  public final TextView tvUnregisterShop;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected SettingActivity mHost;

  /**
   * Takes the views in a fixed order: the two check boxes, the title, then the eight text views.
   * An implementation must pass them in the same order, or fields end up holding the wrong views.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAutoDownload, CheckBox cbRepeatRemind, TitleView titleView,
      TextView tvAutoDownload, TextView tvClearCache, TextView tvClearCacheTitle,
      TextView tvLangTitle, TextView tvLanguage, TextView tvLogout, TextView tvRepeatRemind,
      TextView tvUnregisterShop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAutoDownload = cbAutoDownload;
    this.cbRepeatRemind = cbRepeatRemind;
    this.titleView = titleView;
    this.tvAutoDownload = tvAutoDownload;
    this.tvClearCache = tvClearCache;
    this.tvClearCacheTitle = tvClearCacheTitle;
    this.tvLangTitle = tvLangTitle;
    this.tvLanguage = tvLanguage;
    this.tvLogout = tvLogout;
    this.tvRepeatRemind = tvRepeatRemind;
    this.tvUnregisterShop = tvUnregisterShop;
  }

  /**
   * Abstract here; the implementing class decides how storing the host updates the views.
   */
  public abstract void setHost(@Nullable SettingActivity host);

  /**
   * Null before any setHost call and after setHost(null).
   */
  @Nullable
  public SettingActivity getHost() {
    return mHost;
  }

  /**
   * Default-component form; root gives layout params, and attachToRoot decides whether the view is
   * added to it.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes null and false, so this matches the one-argument form except for the component object.
   */
  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_setting, since the result is cast to
   * this type.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base lookup's result for this layout id, so the view must come from
   * activity_setting.
   */
  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
