/*
 * Makes a LoginActivity host the click listener of nine views in the login layout. The constructor
 * maps the view tree into an 18-slot array, hands the slots to the base class, tags the root and
 * marks everything dirty. setHost marks only the host bit. Both paths end in a requested rebind,
 * and executeBindings then reads and clears the flags under a lock and reassigns all nine
 * listeners when either bit is set.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a LoginActivity host to activity_login. The host is the click listener of the area code,
 * both clear buttons, get-code, forget-password, login, the mode switch, register and the
 * environment entry.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    /**
     * The layout has no included sub-layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots for views with no binding expression. Slots 0 to 9 are left for
     * the root and the nine click views, which mapBindings finds by their layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views the screen only reads or shows and hides take slots 10 to 17 by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etPhone, 10);
        sViewsWithIds.put(R.id.tvLabel, 11);
        sViewsWithIds.put(R.id.llPassArea, 12);
        sViewsWithIds.put(R.id.etPass, 13);
        sViewsWithIds.put(R.id.flCodeArea, 14);
        sViewsWithIds.put(R.id.etVerifyCode, 15);
        sViewsWithIds.put(R.id.cbRemember, 16);
        sViewsWithIds.put(R.id.llPwd, 17);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;

    /**
     * 18 is the array size: ten tagged slots (0 to 9) plus the eight id-mapped slots (10 to 17).
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Each index must be the slot mapBindings filled for that view, and each cast must match the
     * view's type in the layout, or construction throws ClassCastException.
     */
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[15]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding markers mapBindings used to find the tagged views, so those views'
        // tags are free again.
        this.ivClear.setTag(null);
        this.ivClearPass.setTag(null);
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAreaCode.setTag(null);
        this.tvDebugEnvConfig.setTag(null);
        this.tvForgetPwd.setTag(null);
        this.tvGetVerifyCode.setTag(null);
        this.tvRegister.setTag(null);
        this.tvSure.setTag(null);
        this.tvTypeChange.setTag(null);
        // Stores this binding on the root view so a later bind or lookup on the same root can find
        // it.
        setRootTag(root);
        // Sets the first dirty bit so the first pass wires the listeners even if setHost is never
        // called; with no host set yet, that pass installs null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so a pending host bit is folded in; 0x2 alone still
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a rebind was requested but executeBindings has not consumed the
            // bits yet; this binding has no child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the host id is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails the cast with ClassCastException.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.LoginActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the host property changed before the rebind runs.
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no field change here triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setHost that runs during this pass sets fresh bits
            // and requests another pass, so the change is not lost.
            mDirtyFlags = 0;
        }
        // Read once, so all nine views get the same host even if setHost runs while the pass is
        // under way.
        com.fentara.tinymall.ui.common.LoginActivity host = mHost;

        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the listeners are
        // set; after setHost they are 0x1, and 0x1 & 0x3 = 0x1, so the listeners are set again.
        if ((dirtyFlags & 0x3L) != 0) {

            // All nine views share the host as listener; its onClick tells them apart by id.
            this.ivClear.setOnClickListener(host);
            this.ivClearPass.setOnClickListener(host);
            this.tvAreaCode.setOnClickListener(host);
            this.tvDebugEnvConfig.setOnClickListener(host);
            this.tvForgetPwd.setOnClickListener(host);
            this.tvGetVerifyCode.setOnClickListener(host);
            this.tvRegister.setOnClickListener(host);
            this.tvSure.setOnClickListener(host);
            this.tvTypeChange.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
