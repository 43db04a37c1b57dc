/*
 * Binds the colleague invite screen's views to a ColleagueInviteActivity, which itself serves as
 * the click listener. The constructor fills the base class fields from a 14-slot array, clears
 * tags and calls invalidateAll. setHost marks bit 0x1. Each executeBindings pass takes and clears
 * mDirtyFlags under the lock, calls bindBack on the title view on a full refresh, and attaches the
 * host to four clickable views.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleagueInviteBindingImpl extends ActivityColleagueInviteBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 13 hold views that have ids but no binding expression; slots 0 to 5 hold the
        // root, the title view and the four views that get a listener.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvColleagueInviteMsg, 6);
        sViewsWithIds.put(R.id.ivCompanyLogo, 7);
        sViewsWithIds.put(R.id.tvCompanyName, 8);
        sViewsWithIds.put(R.id.etPhone, 9);
        sViewsWithIds.put(R.id.tvLabel, 10);
        sViewsWithIds.put(R.id.flCodeArea, 11);
        sViewsWithIds.put(R.id.etVerifyCode, 12);
        sViewsWithIds.put(R.id.cbDataMerge, 13);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityColleagueInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityColleagueInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order; for
        // example, etPhone comes from slot 9 and ivClear from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        this.ivClear.setTag(null);
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAreaCode.setTag(null);
        this.tvGetVerifyCode.setTag(null);
        this.tvJoinNow.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so bindBack runs even if setHost is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than OR-ing them; 0x2 alone still rebinds the listeners
                // because that branch tests the mask 0x3.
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
            setHost((com.fentara.tinymall.ui.colleague.ColleagueInviteActivity) variable);
        }
        else {
            // Unknown ids return false; a matching id whose value is not a ColleagueInviteActivity
            // throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleagueInviteActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // OR-ed so that a pending full refresh is not lost.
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
            // Clearing inside the lock means a setHost during the pass leaves a bit set for the
            // next pass.
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.colleague.ColleagueInviteActivity host = mHost;

        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only when 0x2 is set, so a host change alone (flags of 0x1) skips it.
            com.fentara.tinymall.databinding.ViewExtKt.bindBack(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passing the host directly requires ColleagueInviteActivity to implement
            // View.OnClickListener; a null host clears all four listeners.
            this.ivClear.setOnClickListener(host);
            this.tvAreaCode.setOnClickListener(host);
            this.tvGetVerifyCode.setOnClickListener(host);
            this.tvJoinNow.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
