/*
 * Declares the typed view references and the host variable for the invite share layout, plus the
 * static entry points that inflate or bind it. ActivityColleagueInviteShareBindingImpl supplies
 * the constructor arguments from the inflated tree and implements setHost. The inflate overloads
 * without a component argument delegate to the deprecated ones, passing DataBindingUtil's default
 * component.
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
import com.fentara.tinymall.ui.colleague.ColleagueInviteShareActivity;

public abstract class ActivityColleagueInviteShareBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clBg;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clBottom;
    @NonNull
    public final android.widget.ImageView ivCompany;
    @NonNull
    public final android.widget.ImageView ivQRCode;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llCardContent;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvCompany;
    @NonNull
    public final android.widget.TextView tvQRCodeValidPeriod;
    @NonNull
    public final android.widget.TextView tvSaveToLocal;
    @NonNull
    public final android.widget.TextView tvSmallTip;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast; the binding
     * attaches the host's cancel listener to it.
     */
    @NonNull
    public final View vBg;
    @Bindable
    protected ColleagueInviteShareActivity mHost;

    /**
     * Receives views already found in the inflated tree; the final fields keep these references
     * for the binding's life, and _localFieldCount goes to the base class unchanged.
     */
    protected ActivityColleagueInviteShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clBg
        , androidx.constraintlayout.widget.ConstraintLayout clBottom
        , android.widget.ImageView ivCompany
        , android.widget.ImageView ivQRCode
        , androidx.constraintlayout.widget.ConstraintLayout llCardContent
        , android.widget.TextView tvCancel
        , android.widget.TextView tvCompany
        , android.widget.TextView tvQRCodeValidPeriod
        , android.widget.TextView tvSaveToLocal
        , android.widget.TextView tvSmallTip
        , View vBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBg = clBg;
        this.clBottom = clBottom;
        this.ivCompany = ivCompany;
        this.ivQRCode = ivQRCode;
        this.llCardContent = llCardContent;
        this.tvCancel = tvCancel;
        this.tvCompany = tvCompany;
        this.tvQRCodeValidPeriod = tvQRCodeValidPeriod;
        this.tvSaveToLocal = tvSaveToLocal;
        this.tvSmallTip = tvSmallTip;
        this.vBg = vBg;
    }
    /**
     * ActivityColleagueInviteShareBindingImpl stores the host, flags it dirty and requests a
     * rebind; the save and cancel listeners reach the views on the next pass.
     */
    public abstract void setHost(@Nullable ColleagueInviteShareActivity Host);

    /**
     * Returns the last host that was set, or null before any setHost call.
     */
    @Nullable
    public ColleagueInviteShareActivity getHost() {
        return mHost;
    }

    @NonNull
    public static ActivityColleagueInviteShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only lends layout parameters and the returned view stays
        // detached.
        return (ActivityColleagueInviteShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_colleague_invite_share, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityColleagueInviteShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root view gets no parent layout parameters.
        return (ActivityColleagueInviteShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_colleague_invite_share, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityColleagueInviteShareBinding bind(@NonNull View view) {
        // Binds an already-inflated root of activity_colleague_invite_share instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteShareBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityColleagueInviteShareBinding)bind(bindingComponent, view, R.layout.activity_colleague_invite_share);
    }
}
