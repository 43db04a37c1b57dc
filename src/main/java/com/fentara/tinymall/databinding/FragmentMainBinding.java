/*
 * Declares the typed view references and the host and view-model variables for the fragment_main
 * layout, plus static inflate and bind factories that go through the library's default binding
 * component. A subclass supplies setHost and setVm and passes the views it pulled from its own
 * bindings array into the constructor, which only stores them. Every factory casts the library's
 * result to this type, so bind expects a view tree built from fragment_main.
 */
package com.fentara.tinymall.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMainBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.fentara.tinymall.widget.BeautyBackgroundView beautyView;
    /**
     * Each view field is final and set once in the constructor, so the references stay fixed for
     * the life of the binding.
     */
    @NonNull
    public final www.valdarix.org.lib.LCardView ivShare;
    @NonNull
    public final LinearLayout llParent;
    @NonNull
    public final com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeLayout;
    @NonNull
    public final View swipeLoadMoreFooter;
    @NonNull
    public final View swipeRefreshHeader;
    @NonNull
    public final org.valdarix.common.recyclerview.SmartRecyclerView swipeTarget;
    @NonNull
    public final org.valdarix.common.widget.TitleView titleView;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.fentara.tinymall.ui.home.MainFragment mHost;
    @Bindable
    protected com.fentara.tinymall.vm.MainViewModel mVm;

    /**
     * _localFieldCount tells the base class how many observable slots to track. The order of the
     * view parameters must match the order of the casts in the subclass's super call, because they
     * are matched by position only.
     */
    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.fentara.tinymall.widget.BeautyBackgroundView beautyView
        , www.valdarix.org.lib.LCardView ivShare
        , LinearLayout llParent
        , com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeLayout
        , View swipeLoadMoreFooter
        , View swipeRefreshHeader
        , org.valdarix.common.recyclerview.SmartRecyclerView swipeTarget
        , org.valdarix.common.widget.TitleView titleView
        , android.widget.TextView tvTitle
    ) {
        // The base constructor runs first, as Java requires, and the views arrive already cast to
        // their declared types.
        super(_bindingComponent, _root, _localFieldCount);
        this.beautyView = beautyView;
        this.ivShare = ivShare;
        this.llParent = llParent;
        this.swipeLayout = swipeLayout;
        this.swipeLoadMoreFooter = swipeLoadMoreFooter;
        this.swipeRefreshHeader = swipeRefreshHeader;
        this.swipeTarget = swipeTarget;
        this.titleView = titleView;
        this.tvTitle = tvTitle;
    }
    @Nullable()
    public com.fentara.tinymall.ui.home.MainFragment getHost() {
        return mHost;
    }
    @Nullable()
    public com.fentara.tinymall.vm.MainViewModel getVm() {
        return mVm;
    }
    //setters to be defined in subclasses
    public abstract void setHost(@Nullable com.fentara.tinymall.ui.home.MainFragment Host);
    /**
     * Each subclass decides whether setting the view model marks anything dirty and schedules a
     * rebind.
     */
    public abstract void setVm(@Nullable com.fentara.tinymall.vm.MainViewModel Vm);
    // Static Methods
    @NonNull()
    @androidx.annotation.CallSuper()
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so both public paths
        // end in inflateInternal with the fragment_main layout id.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    @Deprecated()
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters, and a null root gives none.
        return (FragmentMainBinding)androidx.databinding.ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, com.fentara.tinymall.R.layout.fragment_main, root, attachToRoot, bindingComponent);
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates with the default component to the overload that passes a null parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    @Deprecated()
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the binding's
        // root view into a view tree itself.
        return (FragmentMainBinding)androidx.databinding.ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, com.fentara.tinymall.R.layout.fragment_main, null, false, bindingComponent);
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    public static FragmentMainBinding bind(@NonNull android.view.View view) {
        // Binds to a view tree that already exists, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    @Deprecated()
    public static FragmentMainBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The fragment_main layout id is passed along with the view, and the result is cast to
        // this type.
        return (FragmentMainBinding)bind(bindingComponent, view, com.fentara.tinymall.R.layout.fragment_main);
    }
}
