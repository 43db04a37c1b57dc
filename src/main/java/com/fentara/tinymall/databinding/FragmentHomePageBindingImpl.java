/*
 * Connects the home page layout to a HomePageFragment host. The constructor pulls 32 views out of
 * the inflated tree, and invalidateAll queues a one-time setup pass. executeBindings then copies
 * six click listeners from the host onto the views and applies fixed styling. The only state
 * shared between setHost, invalidateAll and executeBindings is the mDirtyFlags bit set, kept under
 * the object's own lock, where bit 0x2 means the host changed and 0x4 means initial setup. The
 * view model can be set but is never read while binding.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class FragmentHomePageBindingImpl extends FragmentHomePageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression get slots 13 to 31 here, and mapBindings
     * fills slots 0 to 12 from views the layout tags. A new entry needs an index that no other
     * view uses and that stays below the array size of 32 passed in the constructor.
     */
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_header, 13);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 14);
        sViewsWithIds.put(R.id.beautyView, 15);
        sViewsWithIds.put(R.id.tvUnReadCount, 16);
        sViewsWithIds.put(R.id.swipe_target, 17);
        sViewsWithIds.put(R.id.llHeader, 18);
        sViewsWithIds.put(R.id.llIndicators, 19);
        sViewsWithIds.put(R.id.clOrg, 20);
        sViewsWithIds.put(R.id.tvStoreSelection, 21);
        sViewsWithIds.put(R.id.ivStoreSelection, 22);
        sViewsWithIds.put(R.id.srvStoreSelection, 23);
        sViewsWithIds.put(R.id.lineHotComb, 24);
        sViewsWithIds.put(R.id.clHotComb, 25);
        sViewsWithIds.put(R.id.tvHotCombination, 26);
        sViewsWithIds.put(R.id.srvHotCombination, 27);
        sViewsWithIds.put(R.id.lineFollowed, 28);
        sViewsWithIds.put(R.id.clFollowed, 29);
        sViewsWithIds.put(R.id.tvStoreAttention, 30);
        sViewsWithIds.put(R.id.srvStoreAttention, 31);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The image view in slot 4 is held only in this class because the base binding has no field
     * for it; it receives the same search listener as the title views.
     */
    @NonNull
    private final android.widget.ImageView mboundView4;

    public FragmentHomePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the length of the bindings array, one more than the highest index, 31, used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentHomePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fentara.tinymall.widget.BeautyBackgroundView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (www.valdarix.org.lib.LCardView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[22]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[24]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[27]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[31]
            , (org.valdarix.common.recyclerview.SmartRecyclerView) bindings[23]
            , (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[8]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (org.valdarix.common.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (androidx.viewpager.widget.ViewPager) bindings[9]
        );
        // Clearing the tags after lookup removes the markers mapBindings used to find these views,
        // which frees the tag property on each of them.
        this.ivHotCombination.setTag(null);
        this.ivKf.setTag(null);
        this.ivScan.setTag(null);
        this.ivShare.setTag(null);
        this.ivStoreAttention.setTag(null);
        this.llParent.setTag(null);
        this.llTitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.swipeLayout.setTag(null);
        this.titleView.setTag(null);
        this.tvTitle.setTag(null);
        this.viewPager.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for the same root
        // finds this instance.
        setRootTag(root);
        // This must run last: the field initializer has already set every bit of mDirtyFlags to
        // one, and invalidateAll narrows the set to the single initial bit 0x4 before the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than ORing them, so a pending host bit is dropped.
                // That loses nothing, because executeBindings tests 0x6, which 0x4 alone
                // satisfies, and then rebinds listeners from whatever host is current.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial 0x4, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id falls through and returns false, so a caller can tell the variable does
        // not belong to this layout. An object of the wrong type for a known id fails with
        // ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.fentara.tinymall.vm.HomePageVM) variable);
        }
        else if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.home.HomePageFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.fentara.tinymall.vm.HomePageVM Vm) {
        // Stores the view model without setting a dirty bit or requesting a rebind, which matches
        // executeBindings never reading mVm.
        this.mVm = Vm;
    }
    public void setHost(@Nullable com.fentara.tinymall.ui.home.HomePageFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            // The OR keeps bits already pending, and requestRebind schedules the pass that
            // consumes them.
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
            // Taking the snapshot and clearing it under the lock means a setter that runs during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.home.HomePageFragment host = mHost;
        View.OnClickListener hostKf = null;
        View.OnClickListener hostShareApp = null;
        View.OnClickListener hostGlobalSearch = null;
        View.OnClickListener hostScan = null;
        View.OnClickListener hostMoreAttentionStore = null;
        View.OnClickListener hostMoreHotCombination = null;
        // Mask 0x6 is host 0x2 plus initial 0x4. For example, right after construction the flags
        // are 0x4, and 0x4 & 0x6 is nonzero, so the listeners are applied. With a null host, every
        // listener is set to null, which removes any earlier one.
        if ((dirtyFlags & 0x6L) != 0) {
            if (host != null) {
                hostKf = host.getKf();
                hostShareApp = host.getShareApp();
                hostGlobalSearch = host.getGlobalSearch();
                hostScan = host.getScan();
                hostMoreAttentionStore = host.getMoreAttentionStore();
                hostMoreHotCombination = host.getMoreHotCombination();
            }
            this.ivHotCombination.setOnClickListener(hostMoreHotCombination);
            this.ivKf.setOnClickListener(hostKf);
            this.ivScan.setOnClickListener(hostScan);
            this.ivShare.setOnClickListener(hostShareApp);
            this.ivStoreAttention.setOnClickListener(hostMoreAttentionStore);
            // The search listener goes to three views, llTitle, mboundView4 and tvTitle, so a tap
            // on any of them behaves the same.
            this.llTitle.setOnClickListener(hostGlobalSearch);
            this.mboundView4.setOnClickListener(hostGlobalSearch);
            this.tvTitle.setOnClickListener(hostGlobalSearch);
        }
        // Only bit 0x4 opens this block, so the styling runs once after construction and again
        // only after invalidateAll. A setHost pass (0x2 & 0x4 is zero) skips it, and the ratio
        // string is passed exactly as written.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewExtKt.statusBarAsPadding(this.llParent, true);
            ViewExtKt.bindBack(this.titleView, true);
            ViewExtKt.setFakeBoldText(this.tvTitle, true);
            ViewExtKt.ratio(this.viewPager, "345/140");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): host
        flag 2 (0x4L): initial bindings
    flag mapping end*/
}
