/*
 * Binds the block share screen to two variables, a BlockShareActivity host and a BlockDetail
 * block. The constructor finds nineteen views in the inflated layout and asks for a first rebind.
 * setHost and setBlock each store their value, set one bit in mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits under the lock and refreshes only the views
 * that the changed variable feeds. The host supplies the cancel, copy-link and save listeners, the
 * block supplies names and address, and the material text needs both.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityBlockShareBindingImpl extends ActivityBlockShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no expression to their slot in the bindings array; for example
        // flCardContent goes to slot 9, which becomes the third ConstraintLayout argument below.
        // Slots 0 to 8 hold the root and the bound views and are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flCardContent, 9);
        sViewsWithIds.put(R.id.clMessenger, 10);
        sViewsWithIds.put(R.id.clMomentGroup, 15);
        sViewsWithIds.put(R.id.tvName, 11);
        sViewsWithIds.put(R.id.ivMaterial, 12);
        sViewsWithIds.put(R.id.llOrgInfo, 13);
        sViewsWithIds.put(R.id.ivBarCode, 14);
        sViewsWithIds.put(R.id.tvShareTo, 16);
        sViewsWithIds.put(R.id.tvWeChat, 17);
        sViewsWithIds.put(R.id.tvCircle, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityBlockShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count for indices 0 through 18, so it must stay above the highest index
        // used in sViewsWithIds or in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityBlockShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so this binding registers no listeners on
        // host or block; only the setters trigger a rebind.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBlockNo.setTag(null);
        this.tvCancel.setTag(null);
        this.tvCopyLink.setTag(null);
        this.tvMaterialInfo.setTag(null);
        this.tvOrgAddress.setTag(null);
        this.tvOrgName.setTag(null);
        this.tvSaveToLocal.setTag(null);
        this.vBg.setTag(null);
        // Tags on the root and the bound views are cleared after lookup, and setRootTag then marks
        // the root with this binding.
        setRootTag(root);
        // The first pass fills every view even if neither variable is set yet, which leaves the
        // texts and listeners null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes every mask in executeBindings (0x7, 0x5 and 0x6 all contain
                // it), so it forces a full refresh; overwriting pending host or block bits loses
                // nothing.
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
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.BlockShareActivity) variable);
        }
        else if (BR.block == variableId) {
            setBlock((com.fentara.tinymall.entity.BlockDetail) variable);
        }
        else {
            // Any other id returns false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.BlockShareActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 marks host as changed, and it is set after the new value has been stored.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }
    @Override
    public void setBlock(@Nullable com.fentara.tinymall.entity.BlockDetail Block) {
        this.mBlock = Block;
        synchronized(this) {
            // Bit 0x2 marks block as changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.block);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the same lock the setters use, so a setter that runs during
            // this pass sets its bit again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.common.BlockShareActivity host = mHost;
        com.fentara.tinymall.entity.BlockDetail block = mBlock;
        java.lang.String orgName = null;
        java.lang.String materialInfo = null;
        java.lang.String orgAddr = null;
        android.view.View.OnClickListener cancel = null;
        android.view.View.OnClickListener copyLink = null;
        android.view.View.OnClickListener save = null;
        java.lang.String stoneName = null;

        // Example: after only setHost, dirtyFlags is 0x1, so the 0x5 test passes and the listeners
        // are reread, the 0x6 test fails so the block texts keep their values, and materialInfo is
        // still recomputed.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                if (host != null) {
                    // read host.save
                    save = host.getSave();
                    // read host.copyLink
                    copyLink = host.getCopyLink();
                    // read host.cancel
                    cancel = host.getCancel();
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {

                // A null block leaves the three texts null, which clears their views.
                if (block != null) {
                    // read block.orgName
                    orgName = block.getOrgName();
                    // read block.orgAddr
                    orgAddr = block.getOrgAddr();
                    // read block.stoneName
                    stoneName = block.getStoneName();
                }
            }
                // read block.info(host)
                materialInfo = ((block != null) ? block.info(host) : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBlockNo, stoneName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrgAddress, orgAddr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrgName, orgName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null host leaves all three listeners null, which removes click handling from these
            // views.
            this.tvCancel.setOnClickListener(cancel);
            this.tvCopyLink.setOnClickListener(copyLink);
            this.tvSaveToLocal.setOnClickListener(save);
            // The background view shares the cancel listener with the cancel text.
            this.vBg.setOnClickListener(cancel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaterialInfo, materialInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): block
        flag 2 (0x4L): null
    flag mapping end*/
}
