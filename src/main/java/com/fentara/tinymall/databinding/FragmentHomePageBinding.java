/*
 * Declares the typed view handles for fragment_home_page together with two nullable variables, a
 * HomePageFragment host and a HomePageVM vm, and static factories that produce an instance. The
 * inflate overloads end in inflateInternal and the bind overloads in the library's bind, both with
 * R.layout.fragment_home_page, and those without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass finds and casts the views and passes
 * them up through the single constructor, which only stores them. setHost and setVm are abstract,
 * so how a change reaches the views is decided by that subclass.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.HomePageFragment;
import com.fentara.tinymall.vm.HomePageVM;
import com.fentara.tinymall.widget.BeautyBackgroundView;
import org.valdarix.common.recyclerview.SmartRecyclerView;
import org.valdarix.common.widget.TitleView;
import www.valdarix.org.lib.LCardView;

/**
 * Base type for the home tab: the gradient background, the search bar with scan, customer service
 * and unread count, the banner with its indicators, the store selection, hot combo and followed
 * store sections, the share button, and a HomePageFragment host and HomePageVM vm variable.
 */
public abstract class FragmentHomePageBinding extends ViewDataBinding {
  /**
   * All view fields are final and set once in the constructor, so none of them ever points at a
   * different view during the binding's life.
   */
  @NonNull
  public final BeautyBackgroundView beautyView;

  @NonNull
  public final ConstraintLayout clFollowed;

  @NonNull
  public final ConstraintLayout clHotComb;

  @NonNull
  public final ConstraintLayout clOrg;

  @NonNull
  public final ImageView ivHotCombination;

  @NonNull
  public final ImageView ivKf;

  @NonNull
  public final ImageView ivScan;

  /**
   * ivShare is declared as an LCardView, unlike the other iv fields, which are ImageView, so only
   * LCardView members are reachable through it without a cast.
   */
  @NonNull
  public final LCardView ivShare;

  @NonNull
  public final ImageView ivStoreAttention;

  @NonNull
  public final ImageView ivStoreSelection;

  /**
   * lineFollowed and lineHotComb are typed only as View, so just the base View methods are
   * available on them.
   */
  @NonNull
  public final View lineFollowed;

  @NonNull
  public final View lineHotComb;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llIndicators;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final SmartRecyclerView srvHotCombination;

  @NonNull
  public final SmartRecyclerView srvStoreAttention;

  @NonNull
  public final SmartRecyclerView srvStoreSelection;

  /**
   * swipeLayout, swipeRefreshHeader, swipeTarget and swipeLoadMoreFooter repeat the four-part
   * pull-to-refresh set of FragmentComposeBinding, except that the target here is a
   * NestedScrollView rather than a SmartRecyclerView.
   */
  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  @NonNull
  public final NestedScrollView swipeTarget;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvHotCombination;

  @NonNull
  public final TextView tvStoreAttention;

  @NonNull
  public final TextView tvStoreSelection;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvUnReadCount is a plain TextView handle; setting its text and visibility is up to the code
   * holding the binding, as nothing in this class writes to it.
   */
  @NonNull
  public final TextView tvUnReadCount;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Null until setHost runs, so getHost can return null.
   */
  @Bindable
  protected HomePageFragment mHost;

  @Bindable
  protected HomePageVM mVm;

  /**
   * The implementation passes the 30 views positionally in exactly this parameter order.
   */
  protected FragmentHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BeautyBackgroundView beautyView, ConstraintLayout clFollowed, ConstraintLayout clHotComb,
      ConstraintLayout clOrg, ImageView ivHotCombination, ImageView ivKf, ImageView ivScan,
      LCardView ivShare, ImageView ivStoreAttention, ImageView ivStoreSelection, View lineFollowed,
      View lineHotComb, LinearLayout llHeader, LinearLayout llIndicators, LinearLayout llParent,
      LinearLayout llTitle, SmartRecyclerView srvHotCombination,
      SmartRecyclerView srvStoreAttention, SmartRecyclerView srvStoreSelection,
      SwipeToLoadLayout swipeLayout, View swipeLoadMoreFooter, View swipeRefreshHeader,
      NestedScrollView swipeTarget, TitleView titleView, TextView tvHotCombination,
      TextView tvStoreAttention, TextView tvStoreSelection, TextView tvTitle,
      TextView tvUnReadCount, ViewPager viewPager) {
    // _localFieldCount goes to ViewDataBinding so it knows how many observable fields the subclass
    // watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.beautyView = beautyView;
    this.clFollowed = clFollowed;
    this.clHotComb = clHotComb;
    this.clOrg = clOrg;
    this.ivHotCombination = ivHotCombination;
    this.ivKf = ivKf;
    this.ivScan = ivScan;
    this.ivShare = ivShare;
    this.ivStoreAttention = ivStoreAttention;
    this.ivStoreSelection = ivStoreSelection;
    this.lineFollowed = lineFollowed;
    this.lineHotComb = lineHotComb;
    this.llHeader = llHeader;
    this.llIndicators = llIndicators;
    this.llParent = llParent;
    this.llTitle = llTitle;
    this.srvHotCombination = srvHotCombination;
    this.srvStoreAttention = srvStoreAttention;
    this.srvStoreSelection = srvStoreSelection;
    this.swipeLayout = swipeLayout;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.titleView = titleView;
    this.tvHotCombination = tvHotCombination;
    this.tvStoreAttention = tvStoreAttention;
    this.tvStoreSelection = tvStoreSelection;
    this.tvTitle = tvTitle;
    this.tvUnReadCount = tvUnReadCount;
    this.viewPager = viewPager;
  }

  /**
   * Both setters are abstract; the concrete class decides which dirty bits they mark and whether a
   * rebind is requested.
   */
  public abstract void setHost(@Nullable HomePageFragment host);

  @Nullable
  public HomePageFragment getHost() {
    return mHost;
  }

  public abstract void setVm(@Nullable HomePageVM vm);

  @Nullable
  public HomePageVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; false only uses root for layout
    // parameters.
    return ViewDataBinding.<FragmentHomePageBinding>inflateInternal(inflater, R.layout.fragment_home_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the inflated tree is detached and has no parent layout parameters.
    return ViewDataBinding.<FragmentHomePageBinding>inflateInternal(inflater, R.layout.fragment_home_page, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from fragment_home_page, since the result is cast
   * to this type.
   */
  public static FragmentHomePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomePageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomePageBinding)bind(component, view, R.layout.fragment_home_page);
  }
}
