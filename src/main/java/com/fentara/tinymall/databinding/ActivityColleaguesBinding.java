/*
 * Gives typed access to the views of the colleagues screen layout: seven view references fixed at
 * construction, plus a bindable host activity slot whose setter is left to a subclass. Every
 * static inflate and bind overload ends in the library call with R.layout.activity_colleagues, so
 * each one yields a binding for that one layout. The overloads without a component argument fill
 * in DataBindingUtil's default component and then defer to the deprecated forms.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.colleague.ColleaguesActivity;

import org.valdarix.common.recyclerview.SmartRecyclerView;

public abstract class ActivityColleaguesBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  @NonNull
  public final SmartRecyclerView swipeTarget;

  @NonNull
  public final TextView tvInviteColleague;

  @NonNull
  public final TextView tvMemberAudit;

  /**
   * Written by the subclass's setHost, which also marks the binding dirty so the click listeners
   * get rebound on the next pass.
   */
  @Bindable
  protected ColleaguesActivity mHost;

  /**
   * Views arrive already cast, in a fixed order. With three View-typed and two TextView-typed
   * parameters, swapped arguments would still compile, so callers must keep exactly this order.
   */
  protected ActivityColleaguesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, SwipeToLoadLayout swipeLayout, View swipeLoadMoreFooter,
      View swipeRefreshHeader, SmartRecyclerView swipeTarget, TextView tvInviteColleague,
      TextView tvMemberAudit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.swipeLayout = swipeLayout;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.tvInviteColleague = tvInviteColleague;
    this.tvMemberAudit = tvMemberAudit;
  }

  /**
   * Left abstract so the subclass can pair storing the host with marking it dirty and requesting a
   * rebind.
   */
  public abstract void setHost(@Nullable ColleaguesActivity host);

  /**
   * Returns the stored field as is, without triggering any rebind; it is null until a host has
   * been set.
   */
  @Nullable
  public ColleaguesActivity getHost() {
    return mHost;
  }

  /**
   * With attachToRoot false, root is used only for the new view's layout params, and the caller
   * adds the view itself.
   */
  @NonNull
  public static ActivityColleaguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleaguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityColleaguesBinding>inflateInternal(inflater, R.layout.activity_colleagues, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false.
   */
  @NonNull
  public static ActivityColleaguesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleaguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityColleaguesBinding>inflateInternal(inflater, R.layout.activity_colleagues, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from activity_colleagues instead of inflating a new
   * one.
   */
  public static ActivityColleaguesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColleaguesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityColleaguesBinding)bind(component, view, R.layout.activity_colleagues);
  }
}
