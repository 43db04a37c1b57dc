/*
 * Declares the reset-password views and host variable shared with ActivityForgetPwdBindingImpl,
 * along with the static factories. Each inflate overload fills in the default component when none
 * is given and ends in ViewDataBinding.inflateInternal with R.layout.activity_forget_pwd. bind
 * casts what the library's bind returns for that same layout. The subclass implements setHost and
 * passes the concrete views into the constructor, which stores them in final fields.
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
import com.fentara.tinymall.ui.common.ForgetPwdActivity;

/**
 * Base type for the reset-password layout: the area code, phone, code and the two new password
 * fields with their clear buttons, the get-code and confirm buttons, and a ForgetPwdActivity host
 * variable.
 */
public abstract class ActivityForgetPwdBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPass2;

  @NonNull
  public final EditText etPhoneNum;

  @NonNull
  public final EditText etVerifyCode1;

  @NonNull
  public final ImageView ivClearPass1;

  @NonNull
  public final ImageView ivClearPass2;

  @NonNull
  public final ImageView ivClearPhone;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvGetVerifyCode;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected ForgetPwdActivity mHost;

  /**
   * The subclass passes views already cast from its binding slots, together with a local field
   * count of 0. The fields are final, so the view set is fixed for the life of the binding.
   */
  protected ActivityForgetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etPass, EditText etPass2, EditText etPhoneNum, EditText etVerifyCode1,
      ImageView ivClearPass1, ImageView ivClearPass2, ImageView ivClearPhone, TextView tvAreaCode,
      TextView tvConfirm, TextView tvGetVerifyCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPass = etPass;
    this.etPass2 = etPass2;
    this.etPhoneNum = etPhoneNum;
    this.etVerifyCode1 = etVerifyCode1;
    this.ivClearPass1 = ivClearPass1;
    this.ivClearPass2 = ivClearPass2;
    this.ivClearPhone = ivClearPhone;
    this.tvAreaCode = tvAreaCode;
    this.tvConfirm = tvConfirm;
    this.tvGetVerifyCode = tvGetVerifyCode;
  }

  /**
   * The subclass both stores the host and marks it dirty for the next rebind; getHost only reads
   * the stored field.
   */
  public abstract void setHost(@Nullable ForgetPwdActivity host);

  @Nullable
  public ForgetPwdActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and goes through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPwdBinding>inflateInternal(inflater, R.layout.activity_forget_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view comes back unattached.
    return ViewDataBinding.<ActivityForgetPwdBinding>inflateInternal(inflater, R.layout.activity_forget_pwd, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_forget_pwd, since the result is cast
   * to this type.
   */
  public static ActivityForgetPwdBinding bind(@NonNull View view) {
    // Fills in the default component and defers to the overload that performs the cast.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPwdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityForgetPwdBinding)bind(component, view, R.layout.activity_forget_pwd);
  }
}
