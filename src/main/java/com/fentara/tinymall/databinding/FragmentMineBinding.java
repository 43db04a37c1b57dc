/*
 * Declares the four exposed views and the host and view-model variables of the fragment_mine
 * layout, with static factories that inflate or bind that layout through the default binding
 * component. A subclass passes its views to the constructor in a fixed order and implements both
 * setters. Each factory casts the library's result to this type, so it expects the fragment_mine
 * layout.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMineBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final android.widget.ImageView ivHead;
    @NonNull
    public final android.widget.TextView tvOrgName;
    @NonNull
    public final android.widget.TextView tvUserName;
    // variables
    @Bindable
    protected com.fentara.tinymall.ui.home.MineFragment mHost;
    @Bindable
    protected com.fentara.tinymall.vm.MineViewModel mVm;

    /**
     * The views are matched to fields by position only, so the subclass's casts must follow this
     * parameter order.
     */
    protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivEdit
        , android.widget.ImageView ivHead
        , android.widget.TextView tvOrgName
        , android.widget.TextView tvUserName
    ) {
        // The base constructor runs first and records _localFieldCount observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEdit = ivEdit;
        this.ivHead = ivHead;
        this.tvOrgName = tvOrgName;
        this.tvUserName = tvUserName;
    }
    @Nullable()
    public com.fentara.tinymall.ui.home.MineFragment getHost() {
        return mHost;
    }
    @Nullable()
    public com.fentara.tinymall.vm.MineViewModel getVm() {
        return mVm;
    }
    //setters to be defined in subclasses
    public abstract void setHost(@Nullable com.fentara.tinymall.ui.home.MineFragment Host);
    /**
     * Each subclass decides how setting the view model marks bits and schedules a rebind.
     */
    public abstract void setVm(@Nullable com.fentara.tinymall.vm.MineViewModel Vm);
    // Static Methods
    @NonNull()
    @androidx.annotation.CallSuper()
    public static FragmentMineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component and ends in inflateInternal with the fragment_mine layout id.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    @Deprecated()
    public static FragmentMineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters. With true, the tree is
        // also added to root.
        return (FragmentMineBinding)androidx.databinding.ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, com.fentara.tinymall.R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    public static FragmentMineBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component and inflates with no parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    @Deprecated()
    public static FragmentMineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Not attached to any parent, so the caller adds the binding's root view to a view tree.
        return (FragmentMineBinding)androidx.databinding.ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, com.fentara.tinymall.R.layout.fragment_mine, null, false, bindingComponent);
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    public static FragmentMineBinding bind(@NonNull android.view.View view) {
        // Binds an existing view tree with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull()
    @androidx.annotation.CallSuper()
    @Deprecated()
    public static FragmentMineBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The fragment_mine layout id travels with the view, and the result is cast to this type.
        return (FragmentMineBinding)bind(bindingComponent, view, com.fentara.tinymall.R.layout.fragment_mine);
    }
}
