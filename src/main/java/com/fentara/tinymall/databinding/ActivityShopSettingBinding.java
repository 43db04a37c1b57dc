/*
 * Declares the typed handle for the shop setting layout. It keeps the banner RecyclerView as a
 * public final field and holds the host for the subclass to store. Its static inflate and bind
 * methods all end in the data binding library's inflateInternal or bind with
 * R.layout.activity_shop_setting. The overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.user.ShopSettingActivity;

/**
 * Base type for the shop setting layout: the banner list, with a ShopSettingActivity host
 * variable.
 */
public abstract class ActivityShopSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewBanner;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected ShopSettingActivity mHost;

  /**
   * The subclass passes views it has already cast from its bindings array; this class only stores
   * them.
   */
  protected ActivityShopSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewBanner = recyclerViewBanner;
  }

  public abstract void setHost(@Nullable ShopSettingActivity host);

  @Nullable
  public ShopSettingActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityShopSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShopSettingBinding>inflateInternal(inflater, R.layout.activity_shop_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShopSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root gets no parent layout params until
    // the caller adds it somewhere.
    return ViewDataBinding.<ActivityShopSettingBinding>inflateInternal(inflater, R.layout.activity_shop_setting, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_shop_setting, since the result is
   * cast to this type.
   */
  public static ActivityShopSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityShopSettingBinding)bind(component, view, R.layout.activity_shop_setting);
  }
}
