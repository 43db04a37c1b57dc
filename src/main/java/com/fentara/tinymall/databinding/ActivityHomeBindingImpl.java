/*
 * Hooks a HomeActivity up as the click listener of the three tabs. The constructor maps five
 * slots, clears the root and tab tags and calls invalidateAll. setHost marks bit 0x1, and
 * executeBindings sets the tab listeners whenever either bit is dirty. No step here depends on bit
 * 0x2 alone, since this layout has no title to set up.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a HomeActivity host to activity_home. The host is the click listener of the three tabs.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the tabs at 1 to 3, and the pager found by id at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvClassify comes from slot 2 and tvMain from slot 1, because the base constructor's
        // order differs from slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.fentara.tinymall.widget.BaseViewPager) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvClassify.setTag(null);
        this.tvMain.setTag(null);
        // The pager was found by id, so it keeps its tag, and it gets no listener.
        this.tvMine.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2. Since nothing tests 0x2 alone here, its only effect is to satisfy the
                // 0x3 mask in executeBindings.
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
        boolean variableSet = true;
        // Any id but BR.host is rejected with false; a value that is not a HomeActivity fails at
        // the cast.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.home.HomeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.home.HomeActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing here is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock keeps a concurrent setHost's
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.home.HomeActivity host = mHost;

        // After invalidateAll, 0x2 & 0x3 = 0x2; after setHost, 0x1 & 0x3 = 0x1. Both rebind the
        // tabs, and a null host removes their listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            // Each tab reaches the host's onClick, which switches the page by view id.
            this.tvClassify.setOnClickListener(host);
            this.tvMain.setOnClickListener(host);
            this.tvMine.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
