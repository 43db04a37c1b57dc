/*
 * Shows a ComposeEntity's combination name and an info string that the entity builds from the
 * adapter's context. Both setters mark a bit (item 0x1, adapter 0x2) and request a rebind, and
 * invalidateAll marks 0x4. executeBindings takes and clears the bits under the lock. It refreshes
 * the info text when any of the three bits is set, but the name text only for an item change or a
 * full refresh, because only the info depends on the adapter.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

public class ItemComposeBindingImpl extends ItemComposeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Eight id-only views take slots 3 to 10. Slots 0 to 2 come from binding tags, giving the
        // eleven slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_storage, 3);
        sViewsWithIds.put(R.id.headerView, 4);
        sViewsWithIds.put(R.id.tvBuy, 5);
        sViewsWithIds.put(R.id.flImage, 6);
        sViewsWithIds.put(R.id.innerRecyclerView, 7);
        sViewsWithIds.put(R.id.ivMore, 8);
        sViewsWithIds.put(R.id.tvToggle, 9);
        sViewsWithIds.put(R.id.ivEncryption, 10);
    }

    public ItemComposeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemComposeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root FrameLayout and goes to itemView; slots 1 and 2 are the two bound
        // text views.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Only the tagged views in slots 0 to 2 have their tags cleared.
        this.itemView.setTag(null);
        this.tvBlockInfo.setTag(null);
        this.tvBlockName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks, 0x7 and 0x5, so it refreshes both texts.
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
        // An unknown id returns false; a value of the wrong type fails in the cast.
        if (BR.item == variableId) {
            setItem((com.fentara.tinymall.entity.ComposeEntity) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.fentara.tinymall.adapter.ComposeAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.fentara.tinymall.entity.ComposeEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.fentara.tinymall.adapter.ComposeAdapter Adapter) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under one lock keeps a bit set by a concurrent setter for the
            // next pass.
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.entity.ComposeEntity item = mItem;
        java.lang.String itemInfoAdapterContext = null;
        com.fentara.tinymall.adapter.ComposeAdapter adapter = mAdapter;
        java.lang.String itemCombName = null;
        android.content.Context adapterContext = null;

        // 0x7 covers an item change, an adapter change or a full refresh. A null adapter sends a
        // null context into info, and a null item leaves the info text null without calling info.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.info(adapter.context())
                    itemInfoAdapterContext = item.info((((adapter) != null) ? (adapter.context()) : (adapterContext)));
                }
            // The name depends only on the item. Example: setAdapter alone gives flags 0x2, and
            // 0x2 & 0x5 = 0, so only tvBlockInfo is refreshed.
            if((dirtyFlags & 0x5L) != 0) {



                        if (item != null) {
                            // read item.combName
                            itemCombName = item.getCombName();
                        }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBlockInfo, itemInfoAdapterContext);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBlockName, itemCombName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked.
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
