/*
 * Maps five views by id into a six-slot array, passes them to the parent constructor and marks
 * everything dirty. setItem and setAdapter only record the new values. executeBindings clears the
 * flags without touching any view, so the views keep whatever the layout gave them.
 */
package com.fentara.tinymall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ItemAuditListBindingImpl extends ItemAuditListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is left for the root, which is why mapBindings is asked for 6 entries.
        sViewsWithIds.put(R.id.ivAvatar, 1);
        sViewsWithIds.put(R.id.tvMemberName, 2);
        sViewsWithIds.put(R.id.tvMemberPhone, 3);
        sViewsWithIds.put(R.id.tvAuditStatus, 4);
        sViewsWithIds.put(R.id.view, 5);
    }

    public ItemAuditListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAuditListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the parent's parameters: tvAuditStatus is slot 4 but is
        // passed third, before tvMemberName (slot 2) and tvMemberPhone (slot 3). Swapping them
        // would give each TextView field the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.clItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit; requestRebind then schedules executeBindings,
                // which resets the word to 0.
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
        // Unknown ids leave variableSet false so the caller can tell the variable is not part of
        // this layout.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.fentara.tinymall.entity.ColleagueApplyEntity) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.fentara.tinymall.adapter.ColleagueApplyListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.fentara.tinymall.entity.ColleagueApplyEntity Item) {
        this.mItem = Item;
    }
    public void setAdapter(@Nullable com.fentara.tinymall.adapter.ColleagueApplyListAdapter Adapter) {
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
     * All bits start set so hasPendingBindings is already true before invalidateAll runs in the
     * constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
}
