/*
 * Exposes the ivAvatar image and five text views of the colleague detail layout, together with a
 * ColleagueDetailActivity host variable. The static inflate overloads inflate
 * R.layout.activity_colleague_detail with the default component or a given one. bind attaches to a
 * view already inflated from that layout. The concrete subclass they return passes the views to
 * the protected constructor and implements setHost.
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
import com.fentara.tinymall.ui.colleague.ColleagueDetailActivity;

public abstract class ActivityColleagueDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvColleagueName;

  @NonNull
  public final TextView tvColleaguePhone;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvRemoveMember;

  @NonNull
  public final TextView tvTransferMainUser;

  @Bindable
  protected ColleagueDetailActivity mHost;

  /**
   * The six views are assigned in parameter order, so the subclass must pass them in exactly this
   * order.
   */
  protected ActivityColleagueDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, TextView tvColleagueName,
      TextView tvColleaguePhone, TextView tvFrom, TextView tvRemoveMember,
      TextView tvTransferMainUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvColleagueName = tvColleagueName;
    this.tvColleaguePhone = tvColleaguePhone;
    this.tvFrom = tvFrom;
    this.tvRemoveMember = tvRemoveMember;
    this.tvTransferMainUser = tvTransferMainUser;
  }

  public abstract void setHost(@Nullable ColleagueDetailActivity Host);

  @Nullable
  public ColleagueDetailActivity getHost() {
    // Null until setHost has been called.
    return mHost;
  }

  @NonNull
  public static ActivityColleagueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the new view is added to root or
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleagueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityColleagueDetailBinding>inflateInternal(inflater, R.layout.activity_colleague_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityColleagueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleagueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityColleagueDetailBinding>inflateInternal(inflater, R.layout.activity_colleague_detail, null, false, component);
  }

  public static ActivityColleagueDetailBinding bind(@NonNull View view) {
    // Binds an existing view instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColleagueDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_colleague_detail, whose id selects the
    // binding class.
    return (ActivityColleagueDetailBinding)bind(component, view, R.layout.activity_colleague_detail);
  }
}
