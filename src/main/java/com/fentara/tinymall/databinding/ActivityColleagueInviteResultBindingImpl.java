/*
 * Binds the invite result screen's views to a ColleagueInviteResultActivity, whose finish-page
 * listener goes on tvOK. Construction fills a 5-slot array, clears tags and calls invalidateAll.
 * setHost raises bit 0x1. executeBindings takes and clears the flags under the lock, runs bindBack
 * on the title view only on a full refresh (0x2), and re-reads the listener when either bit is
 * set.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleagueInviteResultBindingImpl extends ActivityColleagueInviteResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // ivResult and tvResult take slots 3 and 4; slots 0 to 2 hold the root, the title view and
        // tvOK.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivResult, 3);
        sViewsWithIds.put(R.id.tvResult, 4);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityColleagueInviteResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityColleagueInviteResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvOK comes from slot 2 and sits between the two id-only views because the arguments
        // follow the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvOK.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so bindBack runs and tvOK's listener is set, or set to null if
        // no host exists yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits; the 0x3 mask still makes the listener branch run when
                // only 0x2 is set.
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
            setHost((com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // OR-ed so that a pending 0x2 survives.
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
            // The flags are taken and cleared in one locked step, so a concurrent setHost is left
            // for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener hostFinishPageAndroidViewViewOnClickListener = null;
        com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity host = mHost;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null host leaves the listener null, which clears any earlier listener on tvOK.
                if (host != null) {
                    // read host.getFinishPage()
                    hostFinishPageAndroidViewViewOnClickListener = host.getFinishPage();
                }
        }
        // Example: flags of 0x1 from setHost alone give 0x1 & 0x2 = 0, which skips bindBack.
        if ((dirtyFlags & 0x2L) != 0) {

            com.fentara.tinymall.databinding.ViewExtKt.bindBack(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvOK.setOnClickListener(hostFinishPageAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
