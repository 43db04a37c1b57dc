/*
 * Declares the typed handle for the profile layout. It exposes the avatar image, the nickname
 * input and the save text as public final fields, and keeps two bindable variables, host and vm,
 * whose setters the subclass implements. The static inflate and bind methods call the data binding
 * library with R.layout.activity_user_info, using DataBindingUtil's default component when none is
 * given.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.user.UserInfoActivity;
import com.fentara.tinymall.vm.UserViewModel;

/**
 * Base type for the profile layout: the avatar, the nickname input and the save button, with a
 * UserInfoActivity host and a UserViewModel vm variable.
 */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivUserHead;

  @NonNull
  public final TextView tvSure;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected UserInfoActivity mHost;

  /**
   * Null until setVm runs; while it is null, the subclass passes a null avatar and a null nickname
   * to the views.
   */
  @Bindable
  protected UserViewModel mVm;

  /**
   * Receives views already cast by the subclass, which passes 1 as _localFieldCount for the
   * observed vm.user LiveData.
   */
  protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etNickname, ImageView ivUserHead, TextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNickname = etNickname;
    this.ivUserHead = ivUserHead;
    this.tvSure = tvSure;
  }

  public abstract void setHost(@Nullable UserInfoActivity host);

  @Nullable
  public UserInfoActivity getHost() {
    return mHost;
  }

  public abstract void setVm(@Nullable UserViewModel vm);

  @Nullable
  public UserViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root at once; with false, root only
    // supplies layout params.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add the returned root to a view hierarchy itself.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_user_info, since the result is cast
   * to this type.
   */
  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserInfoBinding)bind(component, view, R.layout.activity_user_info);
  }
}
