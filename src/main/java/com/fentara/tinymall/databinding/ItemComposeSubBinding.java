/*
 * Gives typed access to the single ImageView, ivBlock, of the item_compose_sub layout, which has
 * no bindable variables. The static inflate and bind methods open that layout through
 * ViewDataBinding, passing DataBindingUtil's default component when none is given.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;

public abstract class ItemComposeSubBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivBlock;

  protected ItemComposeSubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBlock = ivBlock;
  }

  @NonNull
  public static ItemComposeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemComposeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root serves as the parent for layout parameters, and attachToRoot decides whether the new
    // view is added to it.
    return ViewDataBinding.<ItemComposeSubBinding>inflateInternal(inflater, R.layout.item_compose_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ItemComposeSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemComposeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned view itself.
    return ViewDataBinding.<ItemComposeSubBinding>inflateInternal(inflater, R.layout.item_compose_sub, null, false, component);
  }

  public static ItemComposeSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemComposeSubBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_compose_sub layout for the cast to this type to
    // succeed.
    return (ItemComposeSubBinding)bind(component, view, R.layout.item_compose_sub);
  }
}
