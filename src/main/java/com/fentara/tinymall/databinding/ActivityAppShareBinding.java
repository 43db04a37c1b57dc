/*
 * Abstract binding for the activity_app_share layout: it holds final references to sixteen views
 * and one bindable variable, the share activity stored in mHost. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout id, and the overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(). bind wraps a view that was already
 * inflated from that layout. setHost is abstract, so a concrete subclass decides how a new host is
 * stored and when the views are rebound.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.AppShareActivity;

abstract public class ActivityAppShareBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the subclass's mapped views and is
   * final after that.
   */
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout flCardContent;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivBarCode;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCircle;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvSaveToLocal;

  @NonNull
  public final TextView tvShareTo;

  @NonNull
  public final TextView tvWeChat;

  @NonNull
  public final View vBg;

  /**
   * Current host; getHost returns it as is, so it reads null until setHost has been called.
   */
  @Bindable
  protected AppShareActivity mHost;

  /**
   * Only stores the views; the superclass receives the component, the root and the count of
   * observed local fields, which ActivityAppShareBindingImpl passes as 0.
   */
  protected ActivityAppShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBg, ConstraintLayout clBottom, ConstraintLayout flCardContent,
      ImageView ivAd, ImageView ivBarCode, ImageView ivLogo, TextView tvAppName, TextView tvCancel,
      TextView tvCircle, TextView tvCopyLink, TextView tvMore, TextView tvOrgName,
      TextView tvSaveToLocal, TextView tvShareTo, TextView tvWeChat, View vBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.clBottom = clBottom;
    this.flCardContent = flCardContent;
    this.ivAd = ivAd;
    this.ivBarCode = ivBarCode;
    this.ivLogo = ivLogo;
    this.tvAppName = tvAppName;
    this.tvCancel = tvCancel;
    this.tvCircle = tvCircle;
    this.tvCopyLink = tvCopyLink;
    this.tvMore = tvMore;
    this.tvOrgName = tvOrgName;
    this.tvSaveToLocal = tvSaveToLocal;
    this.tvShareTo = tvShareTo;
    this.tvWeChat = tvWeChat;
    this.vBg = vBg;
  }

  public abstract void setHost(@Nullable AppShareActivity host);

  @Nullable
  public AppShareActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityAppShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut that passes root and attachToRoot through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAppShareBinding>inflateInternal(inflater, R.layout.activity_app_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the component overload below passes a null root and false for
    // attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAppShareBinding>inflateInternal(inflater, R.layout.activity_app_share, null, false, component);
  }

  public static ActivityAppShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_app_share, so the binding found for it
    // is this type.
    return (ActivityAppShareBinding)bind(component, view, R.layout.activity_app_share);
  }
}
