/*
 * Concrete binding for the colleagues layout: it locates the views once, then keeps a bit set of
 * pending changes that executeBindings applies. setHost and invalidateAll only set bits and ask
 * for a rebind. executeBindings copies and clears the bits under the lock, then wires the back
 * action on the title view and points the click handling of both action TextViews at the host
 * activity. No observable fields are tracked, so changes inside the host object itself never
 * trigger a rebind.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleaguesBindingImpl extends ActivityColleaguesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expression get fixed slots 5 to 8 of the 9-entry array.
        // Slots 0 to 4 hold the root layout, the title view, the two action TextViews and the
        // swipe layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_header, 5);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 6);
        sViewsWithIds.put(R.id.et_search, 7);
        sViewsWithIds.put(R.id.swipe_target, 8);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityColleaguesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, one more than the highest slot index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityColleaguesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        // Drops each bound view's tag once it has been found and cast.
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.swipeLayout.setTag(null);
        this.tvInviteColleague.setTag(null);
        this.tvMemberAudit.setTag(null);
        setRootTag(root);
        // Sets the initial dirty bit, so the first pass runs both branches of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending host bit is replaced. This is harmless:
                // the 0x3 mask in executeBindings still matches 0x2, so the listeners are rebound
                // anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.host leaves variableSet false, so a caller can tell the id was not
        // handled.
        boolean variableSet = true;
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.colleague.ColleaguesActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleaguesActivity Host) {
        // The field is written before the dirty bit is set, so a pass triggered by this call reads
        // the new host.
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A setHost arriving during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.colleague.ColleaguesActivity host = mHost;
        // Only the initial or invalidate pass carries 0x2, so a bare setHost leaves the title view
        // untouched.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewExtKt.bindBack(this.mboundView1, true);
        }
        // Example: after setHost, dirty is 0x1, and 0x1 & 0x3 is non-zero, so both listeners
        // become the new host. A null host passes null, which removes the listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvInviteColleague.setOnClickListener(host);
            this.tvMemberAudit.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
