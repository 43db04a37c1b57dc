/*
 * Declares the typed handle for the downloading blocks list layout. It exposes the list, the
 * bottom edit bar and that bar's select-all box, count text and delete text as public final
 * fields, filled once by the constructor. The host variable is kept here for subclasses to store.
 * inflate and bind call the data binding library with R.layout.fragment_block_loading_list and use
 * DataBindingUtil's default component when none is passed.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.user.BlockLoadingListFragment;
import org.valdarix.common.recyclerview.SmartRecyclerView;

/**
 * Base type for the downloading blocks list: the list and its edit bar (select-all box, selected
 * count and delete button), with a BlockLoadingListFragment host variable.
 */
public abstract class FragmentBlockLoadingListBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final SmartRecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDel;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected BlockLoadingListFragment mHost;

  /**
   * Stores each view once; since the fields are final, a binding never points at other views
   * later.
   */
  protected FragmentBlockLoadingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbAll, LinearLayout llBottom, SmartRecyclerView recyclerView,
      TextView tvCount, TextView tvDel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAll = cbAll;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvDel = tvDel;
  }

  /**
   * Each implementation decides whether a new host schedules a rebind.
   */
  public abstract void setHost(@Nullable BlockLoadingListFragment host);

  @Nullable
  public BlockLoadingListFragment getHost() {
    return mHost;
  }

  @NonNull
  public static FragmentBlockLoadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlockLoadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root at once; with false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentBlockLoadingListBinding>inflateInternal(inflater, R.layout.fragment_block_loading_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlockLoadingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlockLoadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to a view hierarchy
    // itself.
    return ViewDataBinding.<FragmentBlockLoadingListBinding>inflateInternal(inflater, R.layout.fragment_block_loading_list, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from fragment_block_loading_list, since the result
   * is cast to this type.
   */
  public static FragmentBlockLoadingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBlockLoadingListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBlockLoadingListBinding)bind(component, view, R.layout.fragment_block_loading_list);
  }
}
