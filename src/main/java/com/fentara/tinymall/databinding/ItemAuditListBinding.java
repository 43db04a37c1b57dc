/*
 * Holds typed references to the item_audit_list views (a ConstraintLayout root, an avatar image,
 * status, name and phone texts, and a plain View) together with a ColleagueApplyEntity item and a
 * ColleagueApplyListAdapter as bindable variables. Each static entry point inflates or wraps a
 * view using the item_audit_list layout id and DataBindingUtil's default component unless one is
 * given. Subclasses implement the setters and the getters read back the stored fields.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.adapter.ColleagueApplyListAdapter;
import com.fentara.tinymall.entity.ColleagueApplyEntity;

public abstract class ItemAuditListBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clItem;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvAuditStatus;

    @NonNull
    public final TextView tvMemberName;

    @NonNull
    public final TextView tvMemberPhone;

    @NonNull
    public final View view;

    /**
     * getItem returns this unchanged; it stays null until setItem or setVariable with BR.item
     * stores a value.
     */
    @Bindable
    protected ColleagueApplyEntity mItem;

    @Bindable
    protected ColleagueApplyListAdapter mAdapter;

    /**
     * Parameters come in field-name order, which is not the layout's slot order; callers must pass
     * each view in the matching position or a field gets the wrong view.
     */
    protected ItemAuditListBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clItem, ImageView ivAvatar, TextView tvAuditStatus, TextView tvMemberName, TextView tvMemberPhone, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clItem = clItem;
        this.ivAvatar = ivAvatar;
        this.tvAuditStatus = tvAuditStatus;
        this.tvMemberName = tvMemberName;
        this.tvMemberPhone = tvMemberPhone;
        this.view = view;
    }

    public abstract void setItem(@Nullable ColleagueApplyEntity item);

    @Nullable
    public ColleagueApplyEntity getItem() {
        return mItem;
    }

    public abstract void setAdapter(@Nullable ColleagueApplyListAdapter adapter);

    @Nullable
    public ColleagueApplyListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shorthand using the default component; with attachToRoot false, root only provides layout
     * parameters and the view is not added to it.
     */
    @NonNull
    public static ItemAuditListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component argument is handed to inflateInternal untouched, and null is accepted.
     */
    @NonNull
    @Deprecated
    public static ItemAuditListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAuditListBinding>inflateInternal(inflater, R.layout.item_audit_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemAuditListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAuditListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemAuditListBinding>inflateInternal(inflater, R.layout.item_audit_list, null, false, component);
    }

    /**
     * The view must come from item_audit_list, because the layout id passed along is fixed.
     */
    public static ItemAuditListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAuditListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemAuditListBinding)bind(component, view, R.layout.item_audit_list);
    }
}
