/*
 * Declares the language screen's labels, check marks and host variable, along with the factories
 * for activity_lang_setting. The inflate overloads add the default component and end in
 * ViewDataBinding.inflateInternal with that layout. bind casts the library's result.
 * ActivityLangSettingBindingImpl implements setHost and supplies the four views, all of them found
 * by id.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.LangSettingActivity;

/**
 * Base type for the language setting layout: the Chinese and English labels with their check
 * marks, and a LangSettingActivity host variable.
 */
public abstract class ActivityLangSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChinese;

  @NonNull
  public final ImageView ivEnglish;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvEnglish;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected LangSettingActivity mHost;

  /**
   * Parameter order is ivChinese, ivEnglish, tvChinese, tvEnglish; the subclass passes slots 5, 7,
   * 4 and 6 to match it.
   */
  protected ActivityLangSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChinese, ImageView ivEnglish, TextView tvChinese, TextView tvEnglish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChinese = ivChinese;
    this.ivEnglish = ivEnglish;
    this.tvChinese = tvChinese;
    this.tvEnglish = tvEnglish;
  }

  /**
   * The subclass stores the host and flags a rebind that reads the host's chooseChinese and
   * chooseEnglish listeners.
   */
  public abstract void setHost(@Nullable LangSettingActivity host);

  @Nullable
  public LangSettingActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityLangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path targets R.layout.activity_lang_setting, which is what lets the result be
    // typed as this class.
    return ViewDataBinding.<ActivityLangSettingBinding>inflateInternal(inflater, R.layout.activity_lang_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLangSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLangSettingBinding>inflateInternal(inflater, R.layout.activity_lang_setting, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from activity_lang_setting, since the result is
   * cast to this type.
   */
  public static ActivityLangSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLangSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library creates for activity_lang_setting.
    return (ActivityLangSettingBinding)bind(component, view, R.layout.activity_lang_setting);
  }
}
