/*
 * Implements the fragment_main binding for a MainFragment host. The constructor collects ten
 * views, invalidateAll queues a one-time setup pass, and executeBindings reads two click listeners
 * from the host and applies fixed view styling. mDirtyFlags, guarded by the object's lock, is the
 * only state shared between setHost, invalidateAll and executeBindings, with bit 0x2 for the host
 * and 0x4 for initial setup. The view model can be set but is never read while binding.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression get slots 6 to 9 here, while slots 0 to 5 come
     * from views the layout tags. Every index must stay below the array size of 10 passed in the
     * public constructor.
     */
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_header, 6);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 7);
        sViewsWithIds.put(R.id.beautyView, 8);
        sViewsWithIds.put(R.id.swipe_target, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the length of the bindings array, covering indices 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fentara.tinymall.widget.BeautyBackgroundView) bindings[8]
            , (www.valdarix.org.lib.LCardView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[9]
            , (org.valdarix.common.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[3]
        );
        // Clearing each tag after lookup removes the marker mapBindings used to locate the view.
        this.ivShare.setTag(null);
        this.llParent.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipeLayout.setTag(null);
        this.titleView.setTag(null);
        this.tvTitle.setTag(null);
        // Registers this binding on the root view so it can later be found from that root.
        setRootTag(root);
        // The field initializer has set every bit to one before this point, and invalidateAll
        // narrows the flags to the initial bit 0x4 for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces pending bits with 0x4 alone. Since executeBindings tests 0x6, the
                // host listeners are still reapplied on the next pass.
                mDirtyFlags = 0x4L;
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
        // Returns false for any id other than vm or host. A mismatched object type for a known id
        // fails with ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.fentara.tinymall.vm.MainViewModel) variable);
        }
        else if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.home.MainFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.fentara.tinymall.vm.MainViewModel Vm) {
        // The view model is stored only; no bit is set and no rebind is requested, and
        // executeBindings never reads it.
        this.mVm = Vm;
    }
    public void setHost(@Nullable com.fentara.tinymall.ui.home.MainFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            // ORing 0x2 keeps other pending bits, and requestRebind schedules the pass that clears
            // them.
            mDirtyFlags |= 0x2L;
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // new bits for a later pass instead of being overwritten.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.home.MainFragment host = mHost;
        View.OnClickListener hostShareApp = null;
        View.OnClickListener hostGlobalSearch = null;
        // Mask 0x6 is host plus initial. After construction the flags are 0x4, so both listeners
        // are set. After setHost alone they are 0x2, so the listeners are set again but the
        // styling block is skipped, since 0x2 & 0x4 is zero.
        if ((dirtyFlags & 0x6L) != 0) {
            if (host != null) {
                hostShareApp = host.getShareApp();
                hostGlobalSearch = host.getGlobalSearch();
            }
            // A null host leaves both listeners null, which clears any earlier listener on these
            // views.
            this.ivShare.setOnClickListener(hostShareApp);
            this.tvTitle.setOnClickListener(hostGlobalSearch);
        }
        // Reached only through bit 0x4, so this styling runs after construction and after
        // invalidateAll, but not after setHost.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewExtKt.statusBarAsPadding(this.llParent, true);
            ViewExtKt.bindBack(this.titleView, true);
            ViewExtKt.setFakeBoldText(this.tvTitle, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): host
        flag 2 (0x4L): initial bindings
    flag mapping end*/
}
