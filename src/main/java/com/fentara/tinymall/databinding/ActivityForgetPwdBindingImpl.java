/*
 * Wires a ForgetPwdActivity to the reset-password views through a dirty-flag cycle. The
 * constructor maps twelve slots, hands the ten public views to the base, clears tags and calls
 * invalidateAll, which sets bit 0x2 and schedules a pass. setHost adds bit 0x1. executeBindings
 * takes and clears the flags under the lock, applies the title's back behavior only under 0x2, and
 * sets the six click listeners under either bit.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a ForgetPwdActivity host to activity_forget_pwd. The host is the click listener of the
 * area code, the three clear buttons, the get-code button and the confirm button.
 */
public class ActivityForgetPwdBindingImpl extends ActivityForgetPwdBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The four inputs carry no binding expression and take slots 8 to 11 by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etPhoneNum, 8);
        sViewsWithIds.put(R.id.etVerifyCode1, 9);
        sViewsWithIds.put(R.id.etPass, 10);
        sViewsWithIds.put(R.id.etPass2, 11);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityForgetPwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 and 1 hold the root and title, 2 to 7 the six clickable views, and 8 to
        // 11 the id-only inputs listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, not slot order. For example, etPass
        // is the first argument but comes from slot 10, because sViewsWithIds maps R.id.etPass
        // there.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Only views found by tag are cleared; the four inputs found by id in slots 8 to 11 keep
        // their tags.
        this.ivClearPass1.setTag(null);
        this.ivClearPass2.setTag(null);
        this.ivClearPhone.setTag(null);
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAreaCode.setTag(null);
        this.tvConfirm.setTag(null);
        this.tvGetVerifyCode.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2. The first executeBindings then runs the
        // title setup and sets the listeners from whatever mHost holds when that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending host bit 0x1 is dropped. This costs
                // nothing, since 0x2 & 0x3 = 0x2 still reruns the listener block along with the
                // title setup.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, host or full, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the host variable is known; any other id returns false and the value is ignored. A
        // value of the wrong type fails at the cast.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.ForgetPwdActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.ForgetPwdActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of BR.host, then schedules the pass that applies bit 0x1.
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, so no field is observed and there is never
        // a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setHost arriving mid-pass sets fresh
            // bits for another pass instead of being wiped by a later clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all six listeners get the same host even if setHost runs
        // meanwhile.
        com.fentara.tinymall.ui.common.ForgetPwdActivity host = mHost;

        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.mboundView1, true);
        }
        // After setHost alone, 0x1 & 0x3 = 0x1: the listeners are rebound while the 0x2 title
        // block above is skipped. A null host removes all six listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            // The host handles all six views in its onClick.
            this.ivClearPass1.setOnClickListener(host);
            this.ivClearPass2.setOnClickListener(host);
            this.ivClearPhone.setOnClickListener(host);
            this.tvAreaCode.setOnClickListener(host);
            this.tvConfirm.setOnClickListener(host);
            this.tvGetVerifyCode.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
