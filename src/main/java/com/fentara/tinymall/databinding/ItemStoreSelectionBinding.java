/*
 * Declares the three view handles of item_store_selection and two nullable variables, an Org item
 * and an OrgAdapter adapter, plus static inflate and bind factories. Each factory ends in
 * inflateInternal or the library's bind with R.layout.item_store_selection; the overloads without
 * a component use DataBindingUtil.getDefaultComponent(). ItemStoreSelectionBindingImpl keeps item
 * and adapter without writing any view, so ivStore and tvStore are filled by whoever holds the
 * binding.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.adapter.OrgAdapter;
import com.fentara.tinymall.entity.Org;

/**
 * Holds the views with ids from R.layout.item_store_selection and two bindable variables: item (an
 * Org) and adapter (an OrgAdapter).
 */
public abstract class ItemStoreSelectionBinding extends ViewDataBinding {
  /**
   * itemView is slot 0 of the implementation's mapping, the layout root itself, so it is the same
   * view as getRoot().
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView ivStore;

  @NonNull
  public final TextView tvStore;

  @Bindable
  protected Org mItem;

  @Bindable
  protected OrgAdapter mAdapter;

  /**
   * Only the three views are received; the two variables start null until their setters run.
   */
  protected ItemStoreSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemView, ImageView ivStore, TextView tvStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.ivStore = ivStore;
    this.tvStore = tvStore;
  }

  /**
   * The implementation only assigns mItem here, with no property notification or rebind request;
   * setAdapter behaves the same way.
   */
  public abstract void setItem(@Nullable Org item);

  @Nullable
  public Org getItem() {
    return mItem;
  }

  public abstract void setAdapter(@Nullable OrgAdapter adapter);

  @Nullable
  public OrgAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * attachToRoot false leaves the row unattached and takes layout parameters from root; true also
   * adds it to root.
   */
  @NonNull
  public static ItemStoreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStoreSelectionBinding>inflateInternal(inflater, R.layout.item_store_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent means the row starts without parent layout parameters.
    return ViewDataBinding.<ItemStoreSelectionBinding>inflateInternal(inflater, R.layout.item_store_selection, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from item_store_selection, since the result is cast
   * to this type.
   */
  public static ItemStoreSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStoreSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemStoreSelectionBinding)bind(component, view, R.layout.item_store_selection);
  }
}
