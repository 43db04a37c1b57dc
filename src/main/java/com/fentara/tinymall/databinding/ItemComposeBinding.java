/*
 * Holds the eleven views of the item_compose layout as final fields, among them a nested
 * RecyclerView, plus two bindable variables: a ComposeEntity and a ComposeAdapter. The concrete
 * subclass implements the setters and fills the fields through the protected constructor. The
 * static inflate and bind methods open item_compose through ViewDataBinding, using
 * DataBindingUtil's default component when none is passed.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fentara.tinymall.R;
import com.fentara.tinymall.adapter.ComposeAdapter;
import com.fentara.tinymall.entity.ComposeEntity;

public abstract class ItemComposeBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView headerView;

  @NonNull
  public final RecyclerView innerRecyclerView;

  /**
   * This is a field of the binding; the subclass assigns the layout's root FrameLayout to it.
   */
  @NonNull
  public final FrameLayout itemView;

  @NonNull
  public final ImageView ivEncryption;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvBlockInfo;

  @NonNull
  public final TextView tvBlockName;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvToggle;

  /**
   * The subclass setter writes it and marks it dirty; getItem reads it back.
   */
  @Bindable
  protected ComposeEntity mItem;

  @Bindable
  protected ComposeAdapter mAdapter;

  /**
   * The parameters follow alphabetical field order, not layout order, so each view must be passed
   * in the matching position.
   */
  protected ItemComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flImage, ImageView headerView, RecyclerView innerRecyclerView,
      FrameLayout itemView, ImageView ivEncryption, ImageView ivMore, LinearLayout llParent,
      TextView tvBlockInfo, TextView tvBlockName, TextView tvBuy, TextView tvToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flImage = flImage;
    this.headerView = headerView;
    this.innerRecyclerView = innerRecyclerView;
    this.itemView = itemView;
    this.ivEncryption = ivEncryption;
    this.ivMore = ivMore;
    this.llParent = llParent;
    this.tvBlockInfo = tvBlockInfo;
    this.tvBlockName = tvBlockName;
    this.tvBuy = tvBuy;
    this.tvToggle = tvToggle;
  }

  public abstract void setItem(@Nullable ComposeEntity item);

  @Nullable
  public ComposeEntity getItem() {
    return mItem;
  }

  public abstract void setAdapter(@Nullable ComposeAdapter adapter);

  @Nullable
  public ComposeAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ItemComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root serves as the parent for layout parameters, and attachToRoot decides whether the
    // inflated view is added to it.
    return ViewDataBinding.<ItemComposeBinding>inflateInternal(inflater, R.layout.item_compose, root, attachToRoot, component);
  }

  @NonNull
  public static ItemComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root view itself.
    return ViewDataBinding.<ItemComposeBinding>inflateInternal(inflater, R.layout.item_compose, null, false, component);
  }

  public static ItemComposeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemComposeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_compose layout for the result to be cast to this type.
    return (ItemComposeBinding)bind(component, view, R.layout.item_compose);
  }
}
