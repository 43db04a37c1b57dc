/*
 * Binds the invite share screen's views to a ColleagueInviteShareActivity, which supplies a save
 * listener and a cancel listener. The constructor fills a 12-slot array, clears tags and calls
 * invalidateAll. setHost raises bit 0x1. When either bit is set, executeBindings takes and clears
 * the flags under the lock, re-reads both listeners, puts cancel on both tvCancel and vBg, and
 * puts save on tvSaveToLocal. No view here depends on bit 0x2 alone, so both branches test 0x3.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleagueInviteShareBindingImpl extends ActivityColleagueInviteShareBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 11 hold views that have ids but no binding expression; slots 0 to 3 hold the
        // root FrameLayout, vBg, tvSaveToLocal and tvCancel.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llCardContent, 4);
        sViewsWithIds.put(R.id.clBg, 5);
        sViewsWithIds.put(R.id.ivCompany, 6);
        sViewsWithIds.put(R.id.tvCompany, 7);
        sViewsWithIds.put(R.id.ivQRCode, 8);
        sViewsWithIds.put(R.id.tvSmallTip, 9);
        sViewsWithIds.put(R.id.tvQRCodeValidPeriod, 10);
        sViewsWithIds.put(R.id.clBottom, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityColleagueInviteShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityColleagueInviteShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order; for example, vBg, the last
        // argument, comes from slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCancel.setTag(null);
        this.tvSaveToLocal.setTag(null);
        this.vBg.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the listeners are set, or cleared when no host exists yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough to rebind every listener, since executeBindings checks only
                // the 0x3 mask.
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
            setHost((com.fentara.tinymall.ui.colleague.ColleagueInviteShareActivity) variable);
        }
        else {
            // Unknown ids return false; a value of the wrong type for BR.host throws
            // ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleagueInviteShareActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // OR-ed so that a pending full refresh stays set.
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps a setHost that arrives mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener hostSaveAndroidViewViewOnClickListener = null;
        com.fentara.tinymall.ui.colleague.ColleagueInviteShareActivity host = mHost;
        android.view.View.OnClickListener hostCancelAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null host both listeners stay null, so the calls below clear the
                // listeners on all three views.
                if (host != null) {
                    // read host.getSave()
                    hostSaveAndroidViewViewOnClickListener = host.getSave();
                    // read host.getCancel()
                    hostCancelAndroidViewViewOnClickListener = host.getCancel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvCancel.setOnClickListener(hostCancelAndroidViewViewOnClickListener);
            this.tvSaveToLocal.setOnClickListener(hostSaveAndroidViewViewOnClickListener);
            // Tapping the background view vBg runs the same cancel listener as tvCancel.
            this.vBg.setOnClickListener(hostCancelAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
