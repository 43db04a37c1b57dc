/*
 * Exposes the views of the colleague audit list layout: the swipe-to-load container, its refresh
 * header and load-more footer, and the SmartRecyclerView target. It also holds a
 * ColleagueAuditListActivity host variable. The static inflate overloads inflate
 * R.layout.activity_colleague_audit_list, and bind wraps a view that is already inflated. Each of
 * them returns a subclass instance whose constructor passes these four views in.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.colleague.ColleagueAuditListActivity;

import org.valdarix.common.recyclerview.SmartRecyclerView;

public abstract class ActivityColleagueAuditListBinding extends ViewDataBinding {
  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  @NonNull
  public final SmartRecyclerView swipeTarget;

  /**
   * Written only through the subclass's setHost; getHost returns it as stored, or null before any
   * call.
   */
  @Bindable
  protected ColleagueAuditListActivity mHost;

  /**
   * Stores the four views in the order given; the caller chooses which slot each comes from.
   */
  protected ActivityColleagueAuditListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwipeToLoadLayout swipeLayout, View swipeLoadMoreFooter,
      View swipeRefreshHeader, SmartRecyclerView swipeTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeLayout = swipeLayout;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
  }

  public abstract void setHost(@Nullable ColleagueAuditListActivity Host);

  @Nullable
  public ColleagueAuditListActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityColleagueAuditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; with true, the new view is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleagueAuditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityColleagueAuditListBinding>inflateInternal(inflater, R.layout.activity_colleague_audit_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityColleagueAuditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColleagueAuditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no parent layout parameters are applied.
    return ViewDataBinding.<ActivityColleagueAuditListBinding>inflateInternal(inflater, R.layout.activity_colleague_audit_list, null, false, component);
  }

  public static ActivityColleagueAuditListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColleagueAuditListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class, and the cast assumes the view came from
    // activity_colleague_audit_list.
    return (ActivityColleagueAuditListBinding)bind(component, view, R.layout.activity_colleague_audit_list);
  }
}
