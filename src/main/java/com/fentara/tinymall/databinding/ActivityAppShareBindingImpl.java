/*
 * Concrete binding for the app share layout that maps views to slots and wires the host's click
 * listeners onto them. The constructor collects seventeen views into an array by slot, hands them
 * to the base class, clears their tags and schedules a first pass with invalidateAll. mDirtyFlags
 * is shared state guarded by synchronized(this): setHost sets bit 0x1, invalidateAll sets bit 0x2,
 * and executeBindings takes and clears both before acting. On a pass with either bit it reads five
 * listeners from the host and sets them on six clickable views, while the bold app name is applied
 * only when bit 0x2 is set.
 */
package com.fentara.tinymall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityAppShareBindingImpl extends ActivityAppShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id get slots 8 to 16; slots 0 to 7 hold the root and the views that carry
        // bindings, which the constructor untags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flCardContent, 8);
        sViewsWithIds.put(R.id.clBg, 9);
        sViewsWithIds.put(R.id.ivLogo, 10);
        sViewsWithIds.put(R.id.ivAd, 11);
        sViewsWithIds.put(R.id.tvOrgName, 12);
        sViewsWithIds.put(R.id.tvMore, 13);
        sViewsWithIds.put(R.id.ivBarCode, 14);
        sViewsWithIds.put(R.id.clBottom, 15);
        sViewsWithIds.put(R.id.tvShareTo, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityAppShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, indices 0 to 16, one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAppShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not slot order: clBg is slot
        // 9, tvAppName slot 2, vBg slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the root FrameLayout, kept private because the base class has no field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Tags on the bound views are cleared once mapBindings has found them.
        this.mboundView0.setTag(null);
        this.tvAppName.setTag(null);
        this.tvCancel.setTag(null);
        this.tvCircle.setTag(null);
        this.tvCopyLink.setTag(null);
        this.tvSaveToLocal.setTag(null);
        this.tvWeChat.setTag(null);
        this.vBg.setTag(null);
        // Stores this binding on root so a later bind of the same root can find it.
        setRootTag(root);
        // Overwrites the all-ones initial value of mDirtyFlags with 0x2 and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, yet the host branches test 0x3, so a full pass also reads
                // listeners: 0x2 & 0x3 is 0x2, not zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from setHost or invalidateAll, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.host is accepted; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.AppShareActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted and later clears all five listeners; the field is written before the flag
     * so the next pass reads the new host.
     */
    public void setHost(@Nullable com.fentara.tinymall.ui.common.AppShareActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setHost arriving during this pass sets
        // a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.common.AppShareActivity host = mHost;
        android.view.View.OnClickListener androidViewViewOnClickListenerCopyLink = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerCancel = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerShareToFriend = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerShareToCircle = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerSave = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null host the listeners stay null, and the setOnClickListener calls below
                // then remove any earlier ones.
                if (host != null) {
                    // read host.getSave()
                    androidViewViewOnClickListenerSave = host.getSave();
                    // read host.getShareToFriend()
                    androidViewViewOnClickListenerShareToFriend = host.getShareToFriend();
                    // read host.getCopyLink()
                    androidViewViewOnClickListenerCopyLink = host.getCopyLink();
                    // read host.getShareToCircle()
                    androidViewViewOnClickListenerShareToCircle = host.getShareToCircle();
                    // read host.getCancel()
                    androidViewViewOnClickListenerCancel = host.getCancel();
                }
        }
        // Bit 0x2 alone gates the bold text: after the first pass, setHost leaves the flags at
        // 0x1, and 0x1 & 0x2 is zero, so this step is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.setFakeBoldText(this.tvAppName, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvCancel.setOnClickListener(androidViewViewOnClickListenerCancel);
            this.tvCircle.setOnClickListener(androidViewViewOnClickListenerShareToCircle);
            this.tvCopyLink.setOnClickListener(androidViewViewOnClickListenerCopyLink);
            this.tvSaveToLocal.setOnClickListener(androidViewViewOnClickListenerSave);
            this.tvWeChat.setOnClickListener(androidViewViewOnClickListenerShareToFriend);
            // vBg shares the cancel listener, so tapping it does the same as tapping tvCancel.
            this.vBg.setOnClickListener(androidViewViewOnClickListenerCancel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
