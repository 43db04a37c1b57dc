/*
 * Declares the typed view references and the host variable for the colleague invite layout, along
 * with the static entry points that inflate or bind that layout.
 * ActivityColleagueInviteBindingImpl supplies the concrete constructor that fills these fields and
 * implements setHost. inflate and bind return that concrete object cast to this abstract type.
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

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.colleague.ColleagueInviteActivity;

public abstract class ActivityColleagueInviteBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox cbDataMerge;
    @NonNull
    public final android.widget.EditText etPhone;
    @NonNull
    public final android.widget.EditText etVerifyCode;
    @NonNull
    public final android.widget.FrameLayout flCodeArea;
    @NonNull
    public final android.widget.ImageView ivClear;
    @NonNull
    public final android.widget.ImageView ivCompanyLogo;
    @NonNull
    public final android.widget.TextView tvAreaCode;
    @NonNull
    public final android.widget.TextView tvColleagueInviteMsg;
    @NonNull
    public final android.widget.TextView tvCompanyName;
    @NonNull
    public final android.widget.TextView tvGetVerifyCode;
    @NonNull
    public final android.widget.TextView tvJoinNow;
    @NonNull
    public final android.widget.TextView tvLabel;
    @Bindable
    protected ColleagueInviteActivity mHost;

    /**
     * Receives views already found in the inflated tree; the fields are final, so these references
     * stay fixed for the binding's life. _localFieldCount goes unchanged to the base class as its
     * count of observed fields.
     */
    protected ActivityColleagueInviteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox cbDataMerge
        , android.widget.EditText etPhone
        , android.widget.EditText etVerifyCode
        , android.widget.FrameLayout flCodeArea
        , android.widget.ImageView ivClear
        , android.widget.ImageView ivCompanyLogo
        , android.widget.TextView tvAreaCode
        , android.widget.TextView tvColleagueInviteMsg
        , android.widget.TextView tvCompanyName
        , android.widget.TextView tvGetVerifyCode
        , android.widget.TextView tvJoinNow
        , android.widget.TextView tvLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbDataMerge = cbDataMerge;
        this.etPhone = etPhone;
        this.etVerifyCode = etVerifyCode;
        this.flCodeArea = flCodeArea;
        this.ivClear = ivClear;
        this.ivCompanyLogo = ivCompanyLogo;
        this.tvAreaCode = tvAreaCode;
        this.tvColleagueInviteMsg = tvColleagueInviteMsg;
        this.tvCompanyName = tvCompanyName;
        this.tvGetVerifyCode = tvGetVerifyCode;
        this.tvJoinNow = tvJoinNow;
        this.tvLabel = tvLabel;
    }
    /**
     * ActivityColleagueInviteBindingImpl stores the host, marks it dirty and requests a rebind;
     * the new value reaches the views only on the next executeBindings pass.
     */
    public abstract void setHost(@Nullable ColleagueInviteActivity Host);

    /**
     * Returns the last host that was set, or null before setHost is called.
     */
    @Nullable
    public ColleagueInviteActivity getHost() {
        return mHost;
    }

    @NonNull
    public static ActivityColleagueInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the returned root view
        // is not added to it.
        return (ActivityColleagueInviteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_colleague_invite, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityColleagueInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root view gets no parent layout parameters and stays
        // detached.
        return (ActivityColleagueInviteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_colleague_invite, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityColleagueInviteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an already-inflated root view of activity_colleague_invite instead of inflating a
        // new one.
        return (ActivityColleagueInviteBinding)bind(bindingComponent, view, R.layout.activity_colleague_invite);
    }
}
