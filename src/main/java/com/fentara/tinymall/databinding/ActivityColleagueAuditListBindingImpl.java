/*
 * Sets up the colleague audit list screen. The constructor finds six views and asks for one
 * rebind, which calls ViewExtKt.bindBack on the title view. setHost only stores the host: it sets
 * no dirty bit, sends no notification and asks for no rebind. executeBindings never reads the
 * host, so changing it alters no view. After the first pass mDirtyFlags stays zero until
 * invalidateAll runs again.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleagueAuditListBindingImpl extends ActivityColleagueAuditListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 5 are the header, footer and recycler found by id; slots 0 to 2 are the root,
        // the title view and the swipe layout.
        sViewsWithIds.put(R.id.swipe_refresh_header, 3);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 4);
        sViewsWithIds.put(R.id.swipe_target, 5);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityColleagueAuditListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots cover indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityColleagueAuditListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[5]
            );
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests; the host bit 0x1 is never set in this
                // class.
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
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.colleague.ColleagueAuditListActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleagueAuditListActivity Host) {
        // Stored for getHost only; nothing is marked dirty, so no view changes.
        this.mHost = Host;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: the first pass sees 0x2 and calls bindBack; any later pass without
        // invalidateAll sees 0 and does nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.mboundView1, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
