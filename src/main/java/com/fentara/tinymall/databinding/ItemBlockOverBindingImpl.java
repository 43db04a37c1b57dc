/*
 * Binds a block record item layout: a BlockEntity supplies an image and three texts, and a
 * BlockOverRecordAdapter's edit mode shows or hides the cbSingle view. Each setter stores its
 * variable, sets its dirty bit under the instance lock and requests a rebind. executeBindings
 * later takes and clears all bits at once and refreshes only the views whose mask overlaps them.
 * Bit 0x4 stands for a full refresh and is set by the constructor through invalidateAll, so both
 * view groups are filled on the first pass.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ItemBlockOverBindingImpl extends ItemBlockOverBinding  {

    /**
     * No included layouts and no id-only views here, so every bound view is found by its binding
     * tag; that gives the six array slots passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemBlockOverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 1, 2 and 0 go to the superclass view fields and slots 3 to 5 to the private text
     * views. Each view's binding tag is cleared once the view is held. invalidateAll comes last so
     * that the first pass sees every field assigned.
     */
    private ItemBlockOverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.cbSingle.setTag(null);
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
                // Replaces rather than ORs the flags: 0x4 alone is enough, since both masks used
                // later, 0x5 and 0x6, include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id gives false, so a caller can tell that this layout lacks the variable; a
        // value of the wrong type fails in the cast.
        if (BR.item == variableId) {
            setItem((com.fentara.tinymall.entity.BlockEntity) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.fentara.tinymall.adapter.BlockOverRecordAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.fentara.tinymall.entity.BlockEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            // Only bit 0x1 is set. The next pass refreshes the image and texts but leaves the
            // visibility of cbSingle as it was.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.fentara.tinymall.adapter.BlockOverRecordAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared in one locked step. A setter that runs after this leaves its
        // bit for the following pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMaterialName = null;
        com.fentara.tinymall.entity.BlockEntity item = mItem;
        java.lang.String itemBlockNo = null;
        java.lang.String itemStoneImg = null;
        boolean adapterEditMode = false;
        java.lang.String itemMaterialNameStringValue = null;
        com.fentara.tinymall.adapter.BlockOverRecordAdapter adapter = mAdapter;
        int adapterEditModeViewVISIBLEViewGONE = 0;

        // 0x5 means the item changed or a full refresh is due. A null item leaves all three
        // strings null, so the texts are set to null and a null image string is passed on.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.materialName
                    itemMaterialName = item.getMaterialName();
                    // read item.blockNo
                    itemBlockNo = item.getBlockNo();
                    // read item.stoneImg
                    itemStoneImg = item.getStoneImg();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemMaterialName != null) {
                    itemMaterialNameStringValue = itemMaterialName;
                }
            }
        }
        // 0x6 means the adapter changed or a full refresh is due. With no adapter, edit mode stays
        // false and cbSingle gets View.GONE; editMode true gives View.VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {



                if (adapter != null) {
                    // read adapter.editMode
                    adapterEditMode = adapter.getEditMode();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(adapterEditMode) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read adapter.editMode ? View.VISIBLE : View.GONE
                adapterEditModeViewVISIBLEViewGONE = ((adapterEditMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.cbSingle.setVisibility(adapterEditModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The image string and the gray_bg drawable, looked up from the view's own context, go
            // to ViewExtKt.url. The same material name fills two text views and the block number
            // fills the third.
            ViewExtKt.url(this.headerView, itemStoneImg, androidx.appcompat.content.res.AppCompatResources.getDrawable(headerView.getContext(), R.drawable.gray_bg));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemMaterialNameStringValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemMaterialNameStringValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemBlockNo);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, since the local field count is 0, so there is no field
        // change to handle and false is returned.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
        flag 3 (0x8L): adapter.editMode ? View.VISIBLE : View.GONE
        flag 4 (0x10L): adapter.editMode ? View.VISIBLE : View.GONE
    flag mapping end*/
}
