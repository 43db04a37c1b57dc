/*
 * Fills the colleague name and phone text views from a ColleagueEntity. setItem marks bit 0x1 and
 * requests a rebind, and invalidateAll sets bit 0x4. executeBindings copies and clears the bits
 * under the instance lock, then reads the nickname and phone when either bit is present. The
 * adapter variable is stored, but no view reads it.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ItemColleagueListBindingImpl extends ItemColleagueListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expression take slots 3 to 5. Slots 0 to 2 come from
        // binding tags, six slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivAvatar, 3);
        sViewsWithIds.put(R.id.tvColleagueRole, 4);
        sViewsWithIds.put(R.id.imageView, 5);
    }

    public ItemColleagueListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemColleagueListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the parameter order: slot 5 is imageView, slot 3 is ivAvatar and
        // slot 4 is tvColleagueRole.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Only the views from the tagged slots 0 to 2 have their tags cleared.
        this.clContainer.setTag(null);
        this.tvColleagueName.setTag(null);
        this.tvColleaguePhone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone triggers every update, since the only mask used, 0x5, includes it.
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
        if (BR.item == variableId) {
            setItem((com.fentara.tinymall.entity.ColleagueEntity) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.fentara.tinymall.adapter.ColleagueListAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.fentara.tinymall.entity.ColleagueEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.fentara.tinymall.adapter.ColleagueListAdapter Adapter) {
        // Stores the reference only. No expression in executeBindings reads the adapter, so no bit
        // is set and no rebind is requested.
        this.mAdapter = Adapter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.entity.ColleagueEntity item = mItem;
        java.lang.String itemPhone = null;
        java.lang.String itemNickname = null;

        // 0x5 means the item changed or a full refresh is due; with a null item, both texts are
        // set to null. Example: flags 0x1 give 0x1 & 0x5 = 1, so both texts refresh.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.phone
                    itemPhone = item.getPhone();
                    // read item.nickname
                    itemNickname = item.getNickname();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvColleagueName, itemNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvColleaguePhone, itemPhone);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observable fields and no field change to
        // react to.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
}
