/*
 * Exposes the views of the item_colleague_list layout as final fields, together with two bindable
 * variables: a ColleagueEntity and a ColleagueListAdapter. A concrete subclass supplies the
 * setters and passes the views in through the protected constructor. The static inflate and bind
 * methods all lead into ViewDataBinding with this layout's id; those without a component argument
 * pass DataBindingUtil's default component.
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
import com.fentara.tinymall.adapter.ColleagueListAdapter;
import com.fentara.tinymall.entity.ColleagueEntity;

public abstract class ItemColleagueListBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvColleagueName;

  @NonNull
  public final TextView tvColleaguePhone;

  @NonNull
  public final TextView tvColleagueRole;

  /**
   * Protected so the subclass setter can write it; getItem reads it back.
   */
  @Bindable
  protected ColleagueEntity mItem;

  @Bindable
  protected ColleagueListAdapter mAdapter;

  /**
   * The local field count tells the base class how many observable fields to track. The views are
   * assigned exactly as given, so the caller's argument order must match this parameter order.
   */
  protected ItemColleagueListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContainer, ImageView imageView, ImageView ivAvatar,
      TextView tvColleagueName, TextView tvColleaguePhone, TextView tvColleagueRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.imageView = imageView;
    this.ivAvatar = ivAvatar;
    this.tvColleagueName = tvColleagueName;
    this.tvColleaguePhone = tvColleaguePhone;
    this.tvColleagueRole = tvColleagueRole;
  }

  public abstract void setItem(@Nullable ColleagueEntity item);

  @Nullable
  public ColleagueEntity getItem() {
    return mItem;
  }

  public abstract void setAdapter(@Nullable ColleagueListAdapter adapter);

  @Nullable
  public ColleagueListAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ItemColleagueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColleagueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root serves as the parent for layout parameters, and attachToRoot decides whether the new
    // view is added to it.
    return ViewDataBinding.<ItemColleagueListBinding>inflateInternal(inflater, R.layout.item_colleague_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemColleagueListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColleagueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemColleagueListBinding>inflateInternal(inflater, R.layout.item_colleague_list, null, false, component);
  }

  public static ItemColleagueListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemColleagueListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_colleague_list layout for the result to be cast to this
    // type.
    return (ItemColleagueListBinding)bind(component, view, R.layout.item_colleague_list);
  }
}
