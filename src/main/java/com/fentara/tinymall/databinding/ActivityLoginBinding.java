/*
 * Holds typed references to the views of activity_login and a LoginActivity host variable, plus
 * static factories that inflate or attach that layout and return the binding. The constructor
 * fills every view field once from the array the subclass builds, so the fields never change
 * afterwards. mHost is the only mutable state, and only the subclass's setHost writes it. Callers
 * inflate or bind first, then call setHost so the subclass's click wiring can pick up the host.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.LoginActivity;

/**
 * Base type for the login layout: phone with area code, the password area and the code area the
 * screen switches between, remember-password, the actions, and a LoginActivity host variable.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Each view field below is final and assigned once in the constructor, so it points at the same
   * view for the life of the binding.
   */
  @NonNull
  public final CheckBox cbRemember;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final FrameLayout flCodeArea;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClearPass;

  @NonNull
  public final LinearLayout llPassArea;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvDebugEnvConfig;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTypeChange;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected LoginActivity mHost;

  /**
   * Parameters arrive in the order the subclass casts them out of its view array; swapping two of
   * them on either side would put the wrong view in a field or fail a cast. _localFieldCount is
   * how many observable fields the binding tracks, and ActivityLoginBindingImpl passes 0.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbRemember, EditText etPass, EditText etPhone, EditText etVerifyCode,
      FrameLayout flCodeArea, ImageView ivClear, ImageView ivClearPass, LinearLayout llPassArea,
      LinearLayout llPwd, TextView tvAreaCode, TextView tvDebugEnvConfig, TextView tvForgetPwd,
      TextView tvGetVerifyCode, TextView tvLabel, TextView tvRegister, TextView tvSure,
      TextView tvTypeChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbRemember = cbRemember;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.flCodeArea = flCodeArea;
    this.ivClear = ivClear;
    this.ivClearPass = ivClearPass;
    this.llPassArea = llPassArea;
    this.llPwd = llPwd;
    this.tvAreaCode = tvAreaCode;
    this.tvDebugEnvConfig = tvDebugEnvConfig;
    this.tvForgetPwd = tvForgetPwd;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvLabel = tvLabel;
    this.tvRegister = tvRegister;
    this.tvSure = tvSure;
    this.tvTypeChange = tvTypeChange;
  }

  /**
   * ActivityLoginBindingImpl implements this: it stores the host, marks it dirty and schedules a
   * rebind, so listeners change on the next pass rather than at once.
   */
  public abstract void setHost(@Nullable LoginActivity host);

  @Nullable
  public LoginActivity getHost() {
    return mHost;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root still supplies layout params
   * for the inflated root view but does not receive it as a child.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false for attaching, so the root view gets no layout params from a
   * parent until it is added somewhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_login, since the result is cast to
   * this type.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands the view and this layout's id to the base lookup and casts the result, so a view whose
   * tree belongs to another layout fails here.
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
