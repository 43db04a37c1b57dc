/*
 * Declares the three view handles of item_hot_combination and two nullable variables, a CombEntity
 * item and a HotCombAdapter adapter, plus static inflate and bind factories. The factories end in
 * inflateInternal or the library's bind with R.layout.item_hot_combination, and those without a
 * component use DataBindingUtil.getDefaultComponent(). ItemHotCombinationBindingImpl only stores
 * item and adapter and writes no view, so whoever holds the binding fills ivCombination and
 * tvCombination.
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
import com.fentara.tinymall.adapter.HotCombAdapter;
import com.fentara.tinymall.entity.CombEntity;

/**
 * Holds the views with ids from R.layout.item_hot_combination and two bindable variables: item (a
 * CombEntity) and adapter (a HotCombAdapter).
 */
public abstract class ItemHotCombinationBinding extends ViewDataBinding {
  /**
   * itemView is the layout's root LinearLayout, slot 0 of the implementation's mapping, so it is
   * the same view as getRoot().
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView ivCombination;

  @NonNull
  public final TextView tvCombination;

  @Bindable
  protected CombEntity mItem;

  @Bindable
  protected HotCombAdapter mAdapter;

  protected ItemHotCombinationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemView, ImageView ivCombination, TextView tvCombination) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.ivCombination = ivCombination;
    this.tvCombination = tvCombination;
  }

  /**
   * In the implementation, setting item or adapter neither notifies observers nor requests a
   * rebind, so getItem and getAdapter just return the last stored value.
   */
  public abstract void setItem(@Nullable CombEntity item);

  @Nullable
  public CombEntity getItem() {
    return mItem;
  }

  public abstract void setAdapter(@Nullable HotCombAdapter adapter);

  @Nullable
  public HotCombAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the row is not added to it;
   * true adds it.
   */
  @NonNull
  public static ItemHotCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHotCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHotCombinationBinding>inflateInternal(inflater, R.layout.item_hot_combination, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHotCombinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHotCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the row has no parent layout parameters until something adds it.
    return ViewDataBinding.<ItemHotCombinationBinding>inflateInternal(inflater, R.layout.item_hot_combination, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from item_hot_combination, since the result is cast
   * to this type.
   */
  public static ItemHotCombinationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHotCombinationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHotCombinationBinding)bind(component, view, R.layout.item_hot_combination);
  }
}
