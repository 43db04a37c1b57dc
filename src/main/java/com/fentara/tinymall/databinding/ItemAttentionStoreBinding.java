/*
 * Holds typed references to the views of the item_attention_store layout (a root LinearLayout, a
 * store image and a store text) plus two bindable variables, an Org item and a
 * UserFollowedAdapter. Every static inflate and bind method ends in ViewDataBinding with that one
 * layout id. Subclasses implement the two setters, and the getters return whatever those setters
 * last stored.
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
import com.fentara.tinymall.adapter.UserFollowedAdapter;
import com.fentara.tinymall.entity.Org;

public abstract class ItemAttentionStoreBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout itemView;

    @NonNull
    public final ImageView ivStore;

    @NonNull
    public final TextView tvStore;

    /**
     * getItem returns exactly what setItem last stored, so it is null until setItem, or
     * setVariable with BR.item, has run.
     */
    @Bindable
    protected Org mItem;

    @Bindable
    protected UserFollowedAdapter mAdapter;

    /**
     * Receives views that have already been found in the inflated tree and only stores them;
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected ItemAttentionStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemView, ImageView ivStore, TextView tvStore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemView = itemView;
        this.ivStore = ivStore;
        this.tvStore = tvStore;
    }

    public abstract void setItem(@Nullable Org item);

    @Nullable
    public Org getItem() {
        return mItem;
    }

    public abstract void setAdapter(@Nullable UserFollowedAdapter adapter);

    @Nullable
    public UserFollowedAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Passes DataBindingUtil's default component; attachToRoot decides whether the new view is
     * added to root or root only supplies layout parameters.
     */
    @NonNull
    public static ItemAttentionStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAttentionStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAttentionStoreBinding>inflateInternal(inflater, R.layout.item_attention_store, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static ItemAttentionStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAttentionStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemAttentionStoreBinding>inflateInternal(inflater, R.layout.item_attention_store, null, false, component);
    }

    /**
     * Wraps an item_attention_store view that is already inflated instead of creating a new one.
     */
    public static ItemAttentionStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAttentionStoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemAttentionStoreBinding)bind(component, view, R.layout.item_attention_store);
    }
}
