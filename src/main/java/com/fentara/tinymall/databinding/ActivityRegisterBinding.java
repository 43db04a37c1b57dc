/*
 * Holds typed references to the views of activity_register and a RegisterActivity host variable,
 * with static factories that inflate or attach that layout. The view fields are filled once from
 * the subclass's array. The host stays null until the subclass's setHost stores it and requests a
 * rebind, which wires the click listeners.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.RegisterActivity;

/**
 * Base type for the register layout: the area code block, phone, code and password with their
 * clear buttons, the error text, the protocol check box and text, the actions, and a
 * RegisterActivity host variable.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  /**
   * Exposed as its own field because the subclass makes this block, not tvAreaCode alone, the
   * click target.
   */
  @NonNull
  public final LinearLayout areaCodeLy;

  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClearPass;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSure;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected RegisterActivity mHost;

  /**
   * Parameter order must match the casts in ActivityRegisterBindingImpl one for one. A mismatch
   * puts a view in the wrong field, or throws ClassCastException when the types differ.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout areaCodeLy, CheckBox cbProtocol, EditText etPass, EditText etPhone,
      EditText etVerifyCode, ImageView ivClear, ImageView ivClearPass, TextView tvAreaCode,
      TextView tvErrorMsg, TextView tvGetVerifyCode, TextView tvProtocol, TextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaCodeLy = areaCodeLy;
    this.cbProtocol = cbProtocol;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.ivClear = ivClear;
    this.ivClearPass = ivClearPass;
    this.tvAreaCode = tvAreaCode;
    this.tvErrorMsg = tvErrorMsg;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvProtocol = tvProtocol;
    this.tvSure = tvSure;
  }

  /**
   * Implemented by the subclass, which records a dirty bit and rebinds on the next pass rather
   * than at once.
   */
  public abstract void setHost(@Nullable RegisterActivity host);

  /**
   * Returns the stored host as is; it is null before setHost or after setHost(null).
   */
  @Nullable
  public RegisterActivity getHost() {
    return mHost;
  }

  /**
   * Default-component form; root gives layout params, and attachToRoot decides whether the
   * inflated view is added to it.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view itself.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_register, since the result is cast to
   * this type.
   */
  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever binding the base lookup returns for this layout id, so the view must come from
   * activity_register.
   */
  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
