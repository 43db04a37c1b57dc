/*
 * Makes a SelectRegionActivity host the click listener of cancel, submit and the dimmed
 * background. The constructor maps a 7-slot array, hands the slots to the base class, clears the
 * tags, tags the root and marks everything dirty. setHost adds the host bit. Each pass reads and
 * clears the bits under a lock and, if either is set, reassigns the three listeners from the
 * current host.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a SelectRegionActivity host to activity_select_region. The host is the click listener of
 * the dimmed background, cancel and submit.
 */
public class ActivitySelectRegionBindingImpl extends ActivitySelectRegionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 6 come from ids; slots 0 to 3 are the root and the three click views, found
     * through their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBottom, 4);
        sViewsWithIds.put(R.id.tvCountryNumber, 5);
        sViewsWithIds.put(R.id.wpNameLong, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * 7 slots: four tagged (0 to 3) plus three by id (4 to 6).
     */
    public ActivitySelectRegionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Each index and cast must match the view mapBindings placed there; the WheelPicker cast fails
     * if slot 6 holds another type.
     */
    private ActivitySelectRegionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            , (com.fentara.tinymall.widget.WheelPicker) bindings[6]
            );
        // The root is a FrameLayout held privately; the base type has no field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCancel.setTag(null);
        this.tvSubmit.setTag(null);
        this.vBg.setTag(null);
        // Lets a bind or lookup on this root view find this binding again.
        setRootTag(root);
        // Queues the first pass, so the three listeners are wired even before any host is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits with 0x2 still passes the 0x3 test, so a pending host change
                // is covered.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while bits await executeBindings; no child bindings exist here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the host id is accepted; other ids return false, and a wrong type throws
        // ClassCastException.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.SelectRegionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.SelectRegionActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies host observers, then requests the pass that rewires the listeners.
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this returns false every time.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a setHost during the pass request a new pass rather
            // than be lost.
            mDirtyFlags = 0;
        }
        // One read, so all three listeners get the same host.
        com.fentara.tinymall.ui.common.SelectRegionActivity host = mHost;

        // Example: 0x2 from construction or 0x1 from setHost each give a nonzero result with 0x3;
        // a null host clears all three listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            // A tap on the dimmed background outside the panel dismisses like cancel.
            this.tvCancel.setOnClickListener(host);
            this.tvSubmit.setOnClickListener(host);
            this.vBg.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
