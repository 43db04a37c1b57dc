/*
 * Fills the colleague audit detail screen. The constructor finds 22 views and asks for a first
 * rebind, and setHost stores a ColleagueAuditDetailActivity, sets bit 0x1 and asks for a rebind.
 * executeBindings calls ViewExtKt.bindBack on the title view only on the full-refresh bit. It
 * installs the host itself as the click listener of the agree and refuse texts whenever the host
 * bit or the full-refresh bit is set. mDirtyFlags is set and cleared under this binding's lock.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleagueAuditDetailBindingImpl extends ActivityColleagueAuditDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 21 are views found by id; slots 0 to 3 are the root, the title view and the
        // two action texts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCompanyLogo, 4);
        sViewsWithIds.put(R.id.tvCompanyName, 5);
        sViewsWithIds.put(R.id.tvColleagueInviteMsg, 6);
        sViewsWithIds.put(R.id.clShopDataMerge, 7);
        sViewsWithIds.put(R.id.cbMember, 8);
        sViewsWithIds.put(R.id.cbBlock, 9);
        sViewsWithIds.put(R.id.cbComb, 10);
        sViewsWithIds.put(R.id.ivOrangeTip, 11);
        sViewsWithIds.put(R.id.tvOrangeTip, 12);
        sViewsWithIds.put(R.id.clShopDataMergeResult, 13);
        sViewsWithIds.put(R.id.cbMemberResult, 14);
        sViewsWithIds.put(R.id.cbBlockResult, 15);
        sViewsWithIds.put(R.id.cbCombResult, 16);
        sViewsWithIds.put(R.id.llAuditStatus, 17);
        sViewsWithIds.put(R.id.tvAuditStatus, 18);
        sViewsWithIds.put(R.id.tvAuditMsg, 19);
        sViewsWithIds.put(R.id.tvAuditDate, 20);
        sViewsWithIds.put(R.id.llAuditAction, 21);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityColleagueAuditDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots cover indices 0 through 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityColleagueAuditDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example cbBlock
        // comes from slot 9 and cbBlockResult from slot 15.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            );
        // The root and the title view have no public field in the superclass, so they are kept
        // here; mboundView1 is the view passed to bindBack.
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAgreeTheApplication.setTag(null);
        this.tvRefuseTheApplication.setTag(null);
        setRootTag(root);
        // The first pass runs bindBack even when no host has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and passes both masks in executeBindings.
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
            setHost((com.fentara.tinymall.ui.colleague.ColleagueAuditDetailActivity) variable);
        }
        else {
            // Any id other than host returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleagueAuditDetailActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 together with the full-refresh bit 0x2 forms the 0x3 mask tested for the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setHost that runs during this pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.colleague.ColleagueAuditDetailActivity host = mHost;

        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on bit 0x2, so setting a new host later does not repeat this call.
            ViewExtKt.bindBack(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The host object itself is the listener, so it must be a View.OnClickListener; with a
            // null host both texts lose their listener.
            this.tvAgreeTheApplication.setOnClickListener(host);
            this.tvRefuseTheApplication.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
