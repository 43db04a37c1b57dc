/*
 * Holds typed references to the item_block views: a LinearLayout root, a selection image, a header
 * image, a FrameLayout with an option image, a DonutProgress ring and two status texts. A
 * BlockEntity item and a BlockRecordAdapter are the bindable variables. The shown subclass fills
 * the header image and texts from the item, and shows or hides the selection image and the option
 * frame from the adapter's edit mode. Static methods inflate item_block or wrap an existing view
 * with that layout id.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.fentara.tinymall.R;
import com.fentara.tinymall.adapter.BlockRecordAdapter;
import com.fentara.tinymall.entity.BlockEntity;

public abstract class ItemBlockBinding extends ViewDataBinding {

    /**
     * Visible only while the adapter reports edit mode; it is always set to the opposite
     * visibility of flOption.
     */
    @NonNull
    public final ImageView cbSingle;

    /**
     * Visible outside edit mode and GONE inside it, the reverse of cbSingle.
     */
    @NonNull
    public final FrameLayout flOption;

    @NonNull
    public final ImageView headerView;

    @NonNull
    public final ImageView ivOption;

    @NonNull
    public final LinearLayout llParent;

    /**
     * Progress ring from the circleprogress library; no bound expression drives it, so other code
     * must update it.
     */
    @NonNull
    public final DonutProgress pbOption;

    @NonNull
    public final TextView tvDownloadStatus;

    @NonNull
    public final TextView tvStatus;

    /**
     * Source of the header image and the material and block texts; a new value dirties only those
     * views.
     */
    @Bindable
    protected BlockEntity mItem;

    @Bindable
    protected BlockRecordAdapter mAdapter;

    /**
     * Views arrive in field-name order, and the caller is responsible for mapping them from the
     * layout's slot numbers into these positions.
     */
    protected ItemBlockBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cbSingle, FrameLayout flOption, ImageView headerView, ImageView ivOption, LinearLayout llParent, DonutProgress pbOption, TextView tvDownloadStatus, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSingle = cbSingle;
        this.flOption = flOption;
        this.headerView = headerView;
        this.ivOption = ivOption;
        this.llParent = llParent;
        this.pbOption = pbOption;
        this.tvDownloadStatus = tvDownloadStatus;
        this.tvStatus = tvStatus;
    }

    public abstract void setItem(@Nullable BlockEntity item);

    @Nullable
    public BlockEntity getItem() {
        return mItem;
    }

    public abstract void setAdapter(@Nullable BlockRecordAdapter adapter);

    @Nullable
    public BlockRecordAdapter getAdapter() {
        return mAdapter;
    }

    @NonNull
    public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemBlockBinding>inflateInternal(inflater, R.layout.item_block, root, attachToRoot, component);
    }

    @NonNull
    public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemBlockBinding>inflateInternal(inflater, R.layout.item_block, null, false, component);
    }

    public static ItemBlockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBlockBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBlockBinding)bind(component, view, R.layout.item_block);
    }
}
