/*
 * Declares typed view references and a host variable for the colleague audit detail layout, with
 * static inflate and bind entry points. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_colleague_audit_detail, and bind wraps a
 * view that is already inflated. The concrete subclass built this way passes the views to the
 * protected constructor and implements setHost. Callers reach the views through the public final
 * fields and set the host through setHost.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.fentara.tinymall.ui.colleague.ColleagueAuditDetailActivity;

public abstract class ActivityColleagueAuditDetailBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbBlock;

  @NonNull
  public final CheckBox cbBlockResult;

  @NonNull
  public final CheckBox cbComb;

  @NonNull
  public final CheckBox cbCombResult;

  @NonNull
  public final CheckBox cbMember;

  @NonNull
  public final CheckBox cbMemberResult;

  @NonNull
  public final ConstraintLayout clShopDataMerge;

  @NonNull
  public final ConstraintLayout clShopDataMergeResult;

  @NonNull
  public final ImageView ivCompanyLogo;

  @NonNull
  public final ImageView ivOrangeTip;

  @NonNull
  public final LinearLayout llAuditAction;

  @NonNull
  public final LinearLayout llAuditStatus;

  @NonNull
  public final TextView tvAgreeTheApplication;

  @NonNull
  public final TextView tvAuditDate;

  @NonNull
  public final TextView tvAuditMsg;

  @NonNull
  public final TextView tvAuditStatus;

  @NonNull
  public final TextView tvColleagueInviteMsg;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvOrangeTip;

  @NonNull
  public final TextView tvRefuseTheApplication;

  @Bindable
  protected ColleagueAuditDetailActivity mHost;

  /**
   * _localFieldCount tells the superclass how many observable fields to track. The views arrive in
   * parameter order, not in layout order, so adding a view means changing this list and the
   * subclass call together.
   */
  protected ActivityColleagueAuditDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbBlock, CheckBox cbBlockResult, CheckBox cbComb,
      CheckBox cbCombResult, CheckBox cbMember, CheckBox cbMemberResult,
      ConstraintLayout clShopDataMerge, ConstraintLayout clShopDataMergeResult,
      ImageView ivCompanyLogo, ImageView ivOrangeTip, LinearLayout llAuditAction,
      LinearLayout llAuditStatus, TextView tvAgreeTheApplication, TextView tvAuditDate,
      TextView tvAuditMsg, TextView tvAuditStatus, TextView tvColleagueInviteMsg,
      TextView tvCompanyName, TextView tvOrangeTip, TextView tvRefuseTheApplication) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbBlock = cbBlock;
    this.cbBlockResult = cbBlockResult;
    this.cbComb = cbComb;
    this.cbCombResult = cbCombResult;
    this.cbMember = cbMember;
    this.cbMemberResult = cbMemberResult;
    this.clShopDataMerge = clShopDataMerge;
    this.clShopDataMergeResult = clShopDataMergeResult;
    this.ivCompanyLogo = ivCompanyLogo;
    this.ivOrangeTip = ivOrangeTip;
    this.llAuditAction = llAuditAction;
    this.llAuditStatus = llAuditStatus;
    this.tvAgreeTheApplication = tvAgreeTheApplication;
    this.tvAuditDate = tvAuditDate;
    this.tvAuditMsg = tvAuditMsg;
    this.tvAuditStatus = tvAuditStatus;
    this.tvColleagueInviteMsg = tvColleagueInviteMsg;
    this.tvCompanyName = tvCompanyName;
    this.tvOrangeTip = tvOrangeTip;
    this.tvRefuseTheApplication = tvRefuseTheApplication;
  }

  /**
   * Abstract so that the implementation decides which dirty bit is set and whether a rebind
   * follows.
   */
  public abstract void setHost(@Nullable ColleagueAuditDetailActivity Host);

  @Nullable
  public ColleagueAuditDetailActivity getHost() {
    // Null until setHost has been called.
    return mHost;
  }

  @NonNull
  public static ActivityColleagueAuditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot true the new view is added to
    // root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleagueAuditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through untyped to inflateInternal along with this layout's id.
    return ViewDataBinding.<ActivityColleagueAuditDetailBinding>inflateInternal(inflater, R.layout.activity_colleague_audit_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityColleagueAuditDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleagueAuditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityColleagueAuditDetailBinding>inflateInternal(inflater, R.layout.activity_colleague_audit_detail, null, false, component);
  }

  public static ActivityColleagueAuditDetailBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColleagueAuditDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class to build, and the cast assumes the view was
    // inflated from activity_colleague_audit_detail.
    return (ActivityColleagueAuditDetailBinding)bind(component, view, R.layout.activity_colleague_audit_detail);
  }
}
