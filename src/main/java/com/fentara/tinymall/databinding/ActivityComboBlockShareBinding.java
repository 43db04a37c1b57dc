/*
 * Gives typed access to the combo block share layout: seventeen view references fixed at
 * construction, and two bindable slots, a host activity and a ComboBlock. Each slot has a getter
 * here and an abstract setter that a subclass provides. Every inflate and bind overload finishes
 * in the library call with R.layout.activity_combo_block_share. The forms without a component
 * argument supply DataBindingUtil's default component.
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
import com.fentara.tinymall.entity.ComboBlock;
import com.fentara.tinymall.ui.common.ComboBlockShareActivity;

public abstract class ActivityComboBlockShareBinding extends ViewDataBinding {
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
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSaveToLocal;

  @NonNull
  public final TextView tvShareTo;

  @NonNull
  public final TextView tvWeChat;

  @NonNull
  public final View vBg;

  /**
   * The subclass reads its copy-link, cancel and save listeners from this, and passes it into the
   * block's info method.
   */
  @Bindable
  protected ComboBlockShareActivity mHost;

  /**
   * The subclass reads the org name, comb name and info text from this; when it is null, those
   * texts are set to null.
   */
  @Bindable
  protected ComboBlock mBlock;

  /**
   * Ten TextView parameters sit in a row, so swapping any two still compiles. The subclass must
   * pass views in exactly this order or they will be wired to the wrong fields.
   */
  protected ActivityComboBlockShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, ConstraintLayout clBottom,
      ConstraintLayout flCardContent, ImageView ivBarCode, ImageView ivMaterial,
      LinearLayout llOrgInfo, TextView tvBlockNo, TextView tvCancel, TextView tvCircle,
      TextView tvCopyLink, TextView tvMaterialInfo, TextView tvMore, TextView tvName,
      TextView tvSaveToLocal, TextView tvShareTo, TextView tvWeChat, View vBg) {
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
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvSaveToLocal = tvSaveToLocal;
    this.tvShareTo = tvShareTo;
    this.tvWeChat = tvWeChat;
    this.vBg = vBg;
  }

  /**
   * The subclass stores the host, sets dirty bit 0x1 and requests a rebind.
   */
  public abstract void setHost(@Nullable ComboBlockShareActivity host);

  @Nullable
  public ComboBlockShareActivity getHost() {
    return mHost;
  }

  /**
   * Same pattern with bit 0x2. Each setter sets its own bit, and bits build up until the next
   * pass, so back-to-back setHost and setBlock calls are both seen.
   */
  public abstract void setBlock(@Nullable ComboBlock block);

  /**
   * Returns the stored block without reading through it and without any rebind.
   */
  @Nullable
  public ComboBlock getBlock() {
    return mBlock;
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ActivityComboBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityComboBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityComboBlockShareBinding>inflateInternal(inflater, R.layout.activity_combo_block_share, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false.
   */
  @NonNull
  public static ActivityComboBlockShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityComboBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityComboBlockShareBinding>inflateInternal(inflater, R.layout.activity_combo_block_share, null, false, component);
  }

  /**
   * Binds a view tree already inflated from activity_combo_block_share instead of inflating a new
   * one.
   */
  public static ActivityComboBlockShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityComboBlockShareBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityComboBlockShareBinding)bind(component, view, R.layout.activity_combo_block_share);
  }
}
