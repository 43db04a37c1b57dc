/*
 * Makes a RegisterActivity host the click listener of five views in the register layout, and sets
 * up the title view once. The constructor maps 14 slots from the view tree, passes them to the
 * base class, clears the tags, tags the root and marks everything dirty. executeBindings takes and
 * clears the dirty bits under a lock. It runs the title setup only on the 0x2 bit and sets the
 * listeners on either bit, so a later setHost changes only the listeners.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a RegisterActivity host to activity_register. The host is the click listener of the area
 * code block, both clear buttons, get-code and the register button.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 13 are the id-found views; slots 0 to 6 hold the root, the title and the five
     * click views, found through layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvAreaCode, 7);
        sViewsWithIds.put(R.id.etPhone, 8);
        sViewsWithIds.put(R.id.etVerifyCode, 9);
        sViewsWithIds.put(R.id.etPass, 10);
        sViewsWithIds.put(R.id.tvErrorMsg, 11);
        sViewsWithIds.put(R.id.cbProtocol, 12);
        sViewsWithIds.put(R.id.tvProtocol, 13);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    /**
     * 14 slots: seven tagged (0 to 6) plus seven by id (7 to 13).
     */
    public ActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Each index and cast must match what mapBindings put in that slot; a wrong type throws
     * ClassCastException while the binding is built.
     */
    private ActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        this.areaCodeLy.setTag(null);
        this.ivClear.setTag(null);
        this.ivClearPass.setTag(null);
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The base type has no field for the title, so this class keeps it privately for the
        // one-time call in executeBindings.
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvGetVerifyCode.setTag(null);
        this.tvSure.setTag(null);
        // Lets a later bind or lookup on this root return this binding.
        setRootTag(root);
        // Queues the first pass, which runs both the title setup and the listener wiring.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which satisfies both the 0x2 and the 0x3
                // tests below.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while requested bits are waiting for executeBindings; there are no child
            // bindings to consider.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the host id is handled; other ids return false, and an object of another type
        // throws ClassCastException.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.RegisterActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.RegisterActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the host property, then requests the pass that applies it.
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step means a concurrent setHost requests
            // its own pass instead of being dropped.
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.common.RegisterActivity host = mHost;

        // Example: construction leaves 0x2, and 0x2 & 0x2 = 0x2, so bindBack runs; setHost leaves
        // 0x1, and 0x1 & 0x2 = 0, so it is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.mboundView1, true);
        }
        // Both the first pass (0x2) and any host change (0x1) reach here; a null host clears these
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            // The area code is clicked through its block, so the label and arrow both react.
            this.areaCodeLy.setOnClickListener(host);
            this.ivClear.setOnClickListener(host);
            this.ivClearPass.setOnClickListener(host);
            this.tvGetVerifyCode.setOnClickListener(host);
            this.tvSure.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
