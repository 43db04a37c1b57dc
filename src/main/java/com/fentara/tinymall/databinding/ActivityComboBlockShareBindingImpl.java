/*
 * Concrete binding for the share layout: it finds the views once, then tracks three dirty bits
 * (host, block and full refresh) and updates only the views whose inputs changed. Block data feeds
 * three texts: the comb name, the org name, and an info string that block.info computes from the
 * host. The host feeds three click listeners, and its cancel listener is used by both tvCancel and
 * vBg. Setters and invalidateAll only set bits and request a rebind. executeBindings copies and
 * clears the bits under the lock before reading mHost and mBlock.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ActivityComboBlockShareBindingImpl extends ActivityComboBlockShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids only take fixed slots 8 to 18 of the 19-entry array. Slots 0 to 7 hold
        // the root FrameLayout, vBg, tvBlockNo, the comb-name TextView, tvMaterialInfo,
        // tvCopyLink, tvSaveToLocal and tvCancel.
        sViewsWithIds.put(R.id.flCardContent, 8);
        sViewsWithIds.put(R.id.clBg, 9);
        sViewsWithIds.put(R.id.tvName, 10);
        sViewsWithIds.put(R.id.ivMaterial, 11);
        sViewsWithIds.put(R.id.llOrgInfo, 12);
        sViewsWithIds.put(R.id.tvMore, 13);
        sViewsWithIds.put(R.id.ivBarCode, 14);
        sViewsWithIds.put(R.id.clBottom, 15);
        sViewsWithIds.put(R.id.tvShareTo, 16);
        sViewsWithIds.put(R.id.tvWeChat, 17);
        sViewsWithIds.put(R.id.tvCircle, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityComboBlockShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityComboBlockShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each index
        // must match the slot table. For example, clBg is slot 9 and vBg is slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvBlockNo.setTag(null);
        this.tvCancel.setTag(null);
        this.tvCopyLink.setTag(null);
        this.tvMaterialInfo.setTag(null);
        this.tvSaveToLocal.setTag(null);
        this.vBg.setTag(null);
        setRootTag(root);
        // Sets only the 0x4 bit, which all three masks (0x7, 0x6 and 0x5) include, so the first
        // pass fills every text and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The host and block ids each route to their own setter; any other id returns false.
        boolean variableSet = true;
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.ComboBlockShareActivity) variable);
        }
        else if (BR.block == variableId) {
            setBlock((com.fentara.tinymall.entity.ComboBlock) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.ComboBlockShareActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }
    @Override
    public void setBlock(@Nullable com.fentara.tinymall.entity.ComboBlock Block) {
        // The field is written before the bit is set, so the pass that reads mBlock sees the new
        // value.
        this.mBlock = Block;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.block);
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
            // Copy then clear under the lock. A setter called during this pass sets new bits and
            // leads to a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String blockInfoHost = null;
        java.lang.String blockOrgName = null;
        android.view.View.OnClickListener hostCopyLink = null;
        android.view.View.OnClickListener hostCancel = null;
        android.view.View.OnClickListener hostSave = null;
        java.lang.String blockCombName = null;
        com.fentara.tinymall.ui.common.ComboBlockShareActivity host = mHost;
        com.fentara.tinymall.entity.ComboBlock block = mBlock;

        // Any bit recomputes the info text, because block.info depends on both host and block.
        if ((dirtyFlags & 0x7L) != 0) {



                // block.info receives mHost as is, which may itself be null; with a null block,
                // the info text stays null.
                if (block != null) {
                    // read block.info(host)
                    blockInfoHost = block.info(host);
                }

            // The names depend on the block alone, so a host-only change (0x1) skips these reads.
            if ((dirtyFlags & 0x6L) != 0) {
                if (block != null) {
                    // read block.getOrgName()
                    blockOrgName = block.getOrgName();
                    // read block.getCombName()
                    blockCombName = block.getCombName();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null host, all three listeners stay null, and the setOnClickListener
                // calls below then clear any earlier listeners.
                if (host != null) {
                    // read host.getCopyLink()
                    hostCopyLink = host.getCopyLink();
                    // read host.getCancel()
                    hostCancel = host.getCancel();
                    // read host.getSave()
                    hostSave = host.getSave();
                }
        }
        // Example: setBlock alone gives dirty 0x2. Since 0x2 & 0x6 is 2, both names are set; since
        // 0x2 & 0x5 is 0, the listeners stay as they were.
        if ((dirtyFlags & 0x6L) != 0) {

            // The comb name goes to the TextView in slot 3, and the org name goes to tvBlockNo.
            TextViewBindingAdapter.setText(this.mboundView3, blockCombName);
            TextViewBindingAdapter.setText(this.tvBlockNo, blockOrgName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvCancel.setOnClickListener(hostCancel);
            this.tvCopyLink.setOnClickListener(hostCopyLink);
            this.tvSaveToLocal.setOnClickListener(hostSave);
            // vBg shares the cancel listener, so a tap on it runs the same listener as tvCancel.
            this.vBg.setOnClickListener(hostCancel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every dirty bit, matching the recompute above. So setHost alone (0x1)
            // refreshes this text and the listeners but not the names.
            TextViewBindingAdapter.setText(this.tvMaterialInfo, blockInfoHost);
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
