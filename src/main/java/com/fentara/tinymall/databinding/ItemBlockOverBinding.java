/*
 * Holds typed references to the item_block_over views (a LinearLayout root, a selection image and
 * a header image) with a BlockEntity item and a BlockOverRecordAdapter as bindable variables. It
 * takes the same BlockEntity type as the item_block binding but has none of its option, progress
 * or status views. Static methods inflate item_block_over or wrap an existing view, all through
 * ViewDataBinding with that layout id.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.adapter.BlockOverRecordAdapter;
import com.fentara.tinymall.entity.BlockEntity;

public abstract class ItemBlockOverBinding extends ViewDataBinding {

    @NonNull
    public final ImageView cbSingle;

    @NonNull
    public final ImageView headerView;

    @NonNull
    public final LinearLayout llParent;

    /**
     * getItem returns this as last stored by a subclass setter; it is null until the first
     * setItem.
     */
    @Bindable
    protected BlockEntity mItem;

    @Bindable
    protected BlockOverRecordAdapter mAdapter;

    /**
     * Receives views the caller has already found and only stores them; the local field count goes
     * on to ViewDataBinding.
     */
    protected ItemBlockOverBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cbSingle, ImageView headerView, LinearLayout llParent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSingle = cbSingle;
        this.headerView = headerView;
        this.llParent = llParent;
    }

    public abstract void setItem(@Nullable BlockEntity item);

    @Nullable
    public BlockEntity getItem() {
        return mItem;
    }

    public abstract void setAdapter(@Nullable BlockOverRecordAdapter adapter);

    @Nullable
    public BlockOverRecordAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Default-component shorthand; when attachToRoot is true the new view is added to root at
     * once.
     */
    @NonNull
    public static ItemBlockOverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBlockOverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemBlockOverBinding>inflateInternal(inflater, R.layout.item_block_over, root, attachToRoot, component);
    }

    @NonNull
    public static ItemBlockOverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBlockOverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemBlockOverBinding>inflateInternal(inflater, R.layout.item_block_over, null, false, component);
    }

    /**
     * Wraps an item_block_over view that is already inflated rather than creating one.
     */
    public static ItemBlockOverBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBlockOverBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBlockOverBinding)bind(component, view, R.layout.item_block_over);
    }
}
