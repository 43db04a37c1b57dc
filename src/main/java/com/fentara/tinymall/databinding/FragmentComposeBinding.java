/*
 * Declares the typed view handles and the ComposeFragment host variable for the fragment_compose
 * layout, and offers static ways to get an instance. Each inflate overload ends in inflateInternal
 * with R.layout.fragment_compose, and each bind overload ends in the library's bind with the same
 * layout id, casting the result to this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). setHost is left to the concrete subclass, which is what
 * writes to the views.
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
import com.fentara.tinymall.ui.home.ComposeFragment;
import org.valdarix.common.recyclerview.SmartRecyclerView;

/**
 * Base type for the combos tab: the pull-to-refresh layout with its header, list and footer, and a
 * ComposeFragment host variable.
 */
public abstract class FragmentComposeBinding extends ViewDataBinding {
  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  @NonNull
  public final SmartRecyclerView swipeTarget;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected ComposeFragment mHost;

  /**
   * The four views arrive already found and cast by the subclass; _localFieldCount tells the base
   * class how many observable fields it tracks.
   */
  protected FragmentComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeToLoadLayout swipeLayout, View swipeLoadMoreFooter, View swipeRefreshHeader,
      SmartRecyclerView swipeTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeLayout = swipeLayout;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
  }

  /**
   * Setting the host is abstract so the subclass can mark its own dirty bit and request a rebind.
   */
  public abstract void setHost(@Nullable ComposeFragment host);

  @Nullable
  public ComposeFragment getHost() {
    return mHost;
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual LayoutInflater rule: true adds the inflated root to root,
    // false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComposeBinding>inflateInternal(inflater, R.layout.fragment_compose, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<FragmentComposeBinding>inflateInternal(inflater, R.layout.fragment_compose, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from fragment_compose, since the result is cast to
   * this type.
   */
  public static FragmentComposeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentComposeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentComposeBinding)bind(component, view, R.layout.fragment_compose);
  }
}
