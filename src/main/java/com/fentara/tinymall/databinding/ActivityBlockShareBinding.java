/*
 * Abstract binding for the activity_block_share layout, with eighteen view references and two
 * bindable variables: the share activity in mHost and the block detail in mBlock. Both setters are
 * abstract, so a concrete subclass chooses how each value is stored and rebound, while the getters
 * just return the fields. Every inflate overload reaches ViewDataBinding.inflateInternal with this
 * layout id and supplies DataBindingUtil.getDefaultComponent() when no component is given. bind
 * instead wraps a view already inflated from the layout.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.BlockDetail;
import com.fentara.tinymall.ui.common.BlockShareActivity;

abstract public class ActivityBlockShareBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout flCardContent;

  @NonNull
  public final ImageView ivBarCode;

  @NonNull
  public final ImageView ivMaterial;

  @NonNull
  public final LinearLayout llOrgInfo;

  @NonNull
  public final TextView tvBlockNo;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCircle;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvMaterialInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrgAddress;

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
   * Host and block are separate variables, so either can change without the other; each is null
   * until its setter runs.
   */
  @Bindable
  protected BlockShareActivity mHost;

  @Bindable
  protected BlockDetail mBlock;

  /**
   * Takes the views in field declaration order; Java requires super to run before the assignments.
   */
  protected ActivityBlockShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBg, ConstraintLayout clBottom, ConstraintLayout flCardContent,
      ImageView ivBarCode, ImageView ivMaterial, LinearLayout llOrgInfo, TextView tvBlockNo,
      TextView tvCancel, TextView tvCircle, TextView tvCopyLink, TextView tvMaterialInfo,
      TextView tvName, TextView tvOrgAddress, TextView tvOrgName, TextView tvSaveToLocal,
      TextView tvShareTo, TextView tvWeChat, View vBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.clBottom = clBottom;
    this.flCardContent = flCardContent;
    this.ivBarCode = ivBarCode;
    this.ivMaterial = ivMaterial;
    this.llOrgInfo = llOrgInfo;
    this.tvBlockNo = tvBlockNo;
    this.tvCancel = tvCancel;
    this.tvCircle = tvCircle;
    this.tvCopyLink = tvCopyLink;
    this.tvMaterialInfo = tvMaterialInfo;
    this.tvName = tvName;
    this.tvOrgAddress = tvOrgAddress;
    this.tvOrgName = tvOrgName;
    this.tvSaveToLocal = tvSaveToLocal;
    this.tvShareTo = tvShareTo;
    this.tvWeChat = tvWeChat;
    this.vBg = vBg;
  }

  public abstract void setHost(@Nullable BlockShareActivity host);

  @Nullable
  public BlockShareActivity getHost() {
    return mHost;
  }

  /**
   * Abstract like setHost; the annotation allows a null block.
   */
  public abstract void setBlock(@Nullable BlockDetail block);

  @Nullable
  public BlockDetail getBlock() {
    // Returns whatever the last setBlock stored, possibly null.
    return mBlock;
  }

  @NonNull
  public static ActivityBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBlockShareBinding>inflateInternal(inflater, R.layout.activity_block_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBlockShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false for attachToRoot, so the inflated view has no parent yet.
    return ViewDataBinding.<ActivityBlockShareBinding>inflateInternal(inflater, R.layout.activity_block_share, null, false, component);
  }

  public static ActivityBlockShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBlockShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from activity_block_share.
    return (ActivityBlockShareBinding)bind(component, view, R.layout.activity_block_share);
  }
}
