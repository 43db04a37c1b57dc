/*
 * Gives typed access to the environment config layout: seventeen TextView references fixed at
 * construction, plus a bindable host activity slot set through an abstract setHost. Each inflate
 * and bind overload ends in the library call with R.layout.activity_env_config. When no component
 * is given, DataBindingUtil's default component is filled in.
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
import com.fentara.tinymall.ui.common.EnvConfigActivity;

public abstract class ActivityEnvConfigBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvCustomEnv;

  @NonNull
  public final TextView tvDebugEnv;

  @NonNull
  public final TextView tvLocalEnv1;

  @NonNull
  public final TextView tvLocalEnv2;

  @NonNull
  public final TextView tvLocalEnv3;

  @NonNull
  public final TextView tvReleaseEnv;

  @NonNull
  public final TextView xv;

  @NonNull
  public final TextView xx;

  /**
   * getHost reads this field directly and returns null until a value has been stored.
   */
  @Bindable
  protected EnvConfigActivity mHost;

  /**
   * All seventeen views share the TextView type, so a reordered argument list would compile yet
   * attach views to the wrong fields. Callers must follow this exact order.
   */
  protected ActivityEnvConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6,
      TextView tv7, TextView tv8, TextView tv9, TextView tvCustomEnv, TextView tvDebugEnv,
      TextView tvLocalEnv1, TextView tvLocalEnv2, TextView tvLocalEnv3, TextView tvReleaseEnv,
      TextView xv, TextView xx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvCustomEnv = tvCustomEnv;
    this.tvDebugEnv = tvDebugEnv;
    this.tvLocalEnv1 = tvLocalEnv1;
    this.tvLocalEnv2 = tvLocalEnv2;
    this.tvLocalEnv3 = tvLocalEnv3;
    this.tvReleaseEnv = tvReleaseEnv;
    this.xv = xv;
    this.xx = xx;
  }

  /**
   * Nothing in this class writes mHost; storing it, and any rebind that follows, is left to the
   * subclass's implementation.
   */
  public abstract void setHost(@Nullable EnvConfigActivity host);

  @Nullable
  public EnvConfigActivity getHost() {
    return mHost;
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller adds the returned
   * view itself.
   */
  @NonNull
  public static ActivityEnvConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEnvConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEnvConfigBinding>inflateInternal(inflater, R.layout.activity_env_config, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false.
   */
  @NonNull
  public static ActivityEnvConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEnvConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEnvConfigBinding>inflateInternal(inflater, R.layout.activity_env_config, null, false, component);
  }

  /**
   * Binds a view tree already inflated from activity_env_config. The deprecated variant takes an
   * explicit component and casts the library's result to this type.
   */
  public static ActivityEnvConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEnvConfigBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEnvConfigBinding)bind(component, view, R.layout.activity_env_config);
  }
}
