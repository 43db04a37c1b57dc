/*
 * Finds the store image and text by id, keeps the item and adapter variables, and tracks pending
 * work in one dirty-flag word. The setters only store values and executeBindings writes to no
 * view, so binding leaves the row exactly as inflated. invalidateAll and executeBindings only set
 * and clear the flags that hasPendingBindings reports.
 */
package com.fentara.tinymall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ItemAttentionStoreBindingImpl extends ItemAttentionStoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, so the two id-mapped views take slots 1 and 2 and mapBindings
        // below is asked for 3 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivStore, 1);
        sViewsWithIds.put(R.id.tvStore, 2);
    }

    public ItemAttentionStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAttentionStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's lookup tag once it has been resolved into the itemView field.
        this.itemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit in the flag mapping below; setting it makes
                // hasPendingBindings true until the next pass.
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
        // Returns false for ids this layout does not declare; a value of the wrong type fails the
        // cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.fentara.tinymall.entity.Org) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.fentara.tinymall.adapter.UserFollowedAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.fentara.tinymall.entity.Org Item) {
        this.mItem = Item;
    }
    public void setAdapter(@Nullable com.fentara.tinymall.adapter.UserFollowedAdapter Adapter) {
        this.mAdapter = Adapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true before the constructor narrows the
     * word to 0x4 through invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
}
