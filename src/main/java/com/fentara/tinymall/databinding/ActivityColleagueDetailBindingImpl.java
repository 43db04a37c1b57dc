/*
 * Binds the colleague detail screen's views to a ColleagueDetailActivity host. The constructor
 * takes views from a slot array, clears their tags and calls invalidateAll. setHost raises bit
 * 0x1. Each executeBindings pass takes and clears mDirtyFlags under the object lock, then copies
 * the host's transfer and remove listeners onto two TextViews. Only invalidateAll raises bit 0x2,
 * and only that bit triggers the title view's bindBack call.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityColleagueDetailBindingImpl extends ActivityColleagueDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 7 hold views that have ids but no binding expression; slots 0 to 3 hold the
        // root, the title view and the two clickable TextViews.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivAvatar, 4);
        sViewsWithIds.put(R.id.tvColleagueName, 5);
        sViewsWithIds.put(R.id.tvColleaguePhone, 6);
        sViewsWithIds.put(R.id.tvFrom, 7);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityColleagueDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, 0 to 7, and the private constructor reads every one of them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityColleagueDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvRemoveMember.setTag(null);
        this.tvTransferMainUser.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so bindBack runs and the listeners are set, or cleared if no
        // host exists yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits instead of OR-ing them; 0x2 alone still rebinds the
                // listeners because those branches test the mask 0x3.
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
            setHost((com.fentara.tinymall.ui.colleague.ColleagueDetailActivity) variable);
        }
        else {
            // A false result tells the caller this layout has no such variable; a matching id with
            // a value of the wrong type throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.colleague.ColleagueDetailActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // OR-ed so that a pending full refresh (0x2) survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, because the constructor passes a local field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared in one locked step, so a setHost during the pass
            // leaves a bit set for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener hostTransferMainUserAndroidViewViewOnClickListener = null;
        com.fentara.tinymall.ui.colleague.ColleagueDetailActivity host = mHost;
        android.view.View.OnClickListener hostRemoveMemberAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {





                // With a null host both listeners stay null, and the calls below clear any earlier
                // listeners.
                if (host != null) {
                    // read host.getTransferMainUser()
                    hostTransferMainUserAndroidViewViewOnClickListener = host.getTransferMainUser();
                    // read host.getRemoveMember()
                    hostRemoveMemberAndroidViewViewOnClickListener = host.getRemoveMember();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Example: flags of 0x1 from setHost alone give 0x1 & 0x2 = 0, so this call is
            // skipped.
            com.fentara.tinymall.databinding.ViewExtKt.bindBack(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvRemoveMember.setOnClickListener(hostRemoveMemberAndroidViewViewOnClickListener);
            this.tvTransferMainUser.setOnClickListener(hostTransferMainUserAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
