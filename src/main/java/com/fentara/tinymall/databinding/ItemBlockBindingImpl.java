/*
 * Binds a BlockEntity and a BlockRecordAdapter to the item_block views. Each setter stores its
 * value, sets its dirty bit, notifies listeners and requests a rebind. executeBindings takes and
 * clears the bits under the lock, then refreshes only the views whose inputs changed. Item changes
 * reload the header image and three texts, adapter changes flip cbSingle and flOption by edit
 * mode, and invalidateAll (bit 0x4) forces both groups.
 */
package com.fentara.tinymall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ItemBlockBindingImpl extends ItemBlockBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 10 are found by id; slots 0 to 6 are the views whose tags the constructor
        // clears after mapping.
        sViewsWithIds.put(R.id.tvStatus, 7);
        sViewsWithIds.put(R.id.pbOption, 8);
        sViewsWithIds.put(R.id.ivOption, 9);
        sViewsWithIds.put(R.id.tvDownloadStatus, 10);
    }
    /**
     * Three text views with no field in the parent, kept here: slots 3 and 4 show materialName and
     * slot 5 shows blockNo.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemBlockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemBlockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.cbSingle.setTag(null);
        this.flOption.setTag(null);
        this.headerView.setTag(null);
        this.llParent.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.fentara.tinymall.entity.BlockEntity) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.fentara.tinymall.adapter.BlockRecordAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 under the same lock executeBindings uses, so a running pass either sees the bit
     * or has already cleared the word before it is set; the bit is never lost.
     */
    public void setItem(@Nullable com.fentara.tinymall.entity.BlockEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.fentara.tinymall.adapter.BlockRecordAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a setter running during this pass
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.entity.BlockEntity item = mItem;
        java.lang.String itemMaterialName = null;
        int adapterEditModeViewGONEViewVISIBLE = 0;
        java.lang.String itemStoneImg = null;
        java.lang.String itemBlockNo = null;
        com.fentara.tinymall.adapter.BlockRecordAdapter adapter = mAdapter;
        boolean adapterEditMode = false;
        int adapterEditModeViewVISIBLEViewGONE = 0;

        // 0x5 matches an item change (0x1) or a full rebind (0x4); with a null item the three
        // strings stay null and are passed on as null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.materialName
                    itemMaterialName = item.getMaterialName();
                    // read item.blockNo
                    itemBlockNo = item.getBlockNo();
                    // read item.stoneImg
                    itemStoneImg = item.getStoneImg();
                }
        }
        // 0x6 matches an adapter change (0x2) or a full rebind; a null adapter leaves editMode
        // false, which reads as normal mode.
        if ((dirtyFlags & 0x6L) != 0) {



                if (adapter != null) {
                    // read adapter.editMode
                    adapterEditMode = adapter.getEditMode();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(adapterEditMode) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read adapter.editMode ? View.GONE : View.VISIBLE
                adapterEditModeViewGONEViewVISIBLE = ((adapterEditMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read adapter.editMode ? View.VISIBLE : View.GONE
                adapterEditModeViewVISIBLEViewGONE = ((adapterEditMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // After setItem alone the flags are 0x1, and 0x1 & 0x6 is 0, so both visibilities are left
        // as they were.
        if ((dirtyFlags & 0x6L) != 0) {

            this.cbSingle.setVisibility(adapterEditModeViewVISIBLEViewGONE);
            this.flOption.setVisibility(adapterEditModeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The header image goes through ViewExtKt.url with the item's stoneImg and the gray_bg
            // drawable. mboundView3 and mboundView4 both receive materialName.
            ViewExtKt.url(this.headerView, itemStoneImg, androidx.appcompat.content.res.AppCompatResources.getDrawable(headerView.getContext(), R.drawable.gray_bg));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemMaterialName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemMaterialName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemBlockNo);
        }
    }
    /**
     * Starts fully set; the constructor's invalidateAll narrows it to 0x4 before the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
}
