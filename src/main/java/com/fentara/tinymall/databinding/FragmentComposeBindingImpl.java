/*
 * Connects the inflated fragment_compose views to a ComposeFragment host: one pass pads the top
 * bar by the status bar height, and each pass with a set bit attaches the host's globalSearch
 * listener to the search box. invalidateAll sets bit 0x2 and setHost sets bit 0x1; each requests a
 * pass. executeBindings takes and clears the bits under lock, then applies the padding only for
 * 0x2 and the listener for either bit. The constructor ends with invalidateAll, so the first pass
 * does both.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds fragment_compose. The search box gets the host's globalSearch listener, and the first pass
 * pads the top bar below the status bar.
 */
public class FragmentComposeBindingImpl extends FragmentComposeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the swipe views are found by id, into slots 3 to 6; slots 0 to 2, the root and the
        // two bound LinearLayouts, come from binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.swipeLayout, 3);
        sViewsWithIds.put(R.id.swipe_refresh_header, 4);
        sViewsWithIds.put(R.id.swipe_target, 5);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentComposeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentComposeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: the constructor's call leaves 0x2, so the next pass pads mboundView1
                // and reads the listener; a later setHost gives 0x1, and 0x1 & 0x2 is 0, so
                // padding is skipped.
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
            setHost((com.fentara.tinymall.ui.home.ComposeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.home.ComposeFragment Host) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the field under the lock lets a concurrent setHost schedule a new pass
            // rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener hostGlobalSearch = null;
        com.fentara.tinymall.ui.home.ComposeFragment host = mHost;

        if ((dirtyFlags & 0x3L) != 0) {



                if (host != null) {
                    // read host.getGlobalSearch()
                    hostGlobalSearch = host.getGlobalSearch();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Running this only under 0x2 keeps repeated host changes from calling it again.
            ViewExtKt.statusBarAsPadding(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null host the listener is null, which removes any click handling from the
            // search box.
            this.mboundView2.setOnClickListener(hostGlobalSearch);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
