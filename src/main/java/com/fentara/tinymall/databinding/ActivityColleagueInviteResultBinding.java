/*
 * Declares the typed view references and the host variable for the invite result layout, plus the
 * static entry points that inflate or bind it. ActivityColleagueInviteResultBindingImpl fills
 * these fields and implements setHost.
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
import com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity;

public abstract class ActivityColleagueInviteResultBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivResult;
    @NonNull
    public final android.widget.TextView tvOK;
    @NonNull
    public final android.widget.TextView tvResult;
    @Bindable
    protected ColleagueInviteResultActivity mHost;

    /**
     * Takes views already found in the inflated tree and keeps them in final fields for the
     * binding's life.
     */
    protected ActivityColleagueInviteResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivResult
        , android.widget.TextView tvOK
        , android.widget.TextView tvResult
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivResult = ivResult;
        this.tvOK = tvOK;
        this.tvResult = tvResult;
    }
    /**
     * The concrete class stores the host, flags it dirty and requests a rebind, so tvOK receives
     * the host's listener only on the next binding pass.
     */
    public abstract void setHost(@Nullable ColleagueInviteResultActivity Host);

    /**
     * Returns the last host that was set, or null before any setHost call.
     */
    @Nullable
    public ColleagueInviteResultActivity getHost() {
        return mHost;
    }

    @NonNull
    public static ActivityColleagueInviteResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only lends layout parameters and the returned view stays
        // detached.
        return (ActivityColleagueInviteResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_colleague_invite_result, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityColleagueInviteResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root is detached and gets no parent layout parameters.
        return (ActivityColleagueInviteResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_colleague_invite_result, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityColleagueInviteResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityColleagueInviteResultBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing root view of activity_colleague_invite_result rather than inflating a
        // new one.
        return (ActivityColleagueInviteResultBinding)bind(bindingComponent, view, R.layout.activity_colleague_invite_result);
    }
}
