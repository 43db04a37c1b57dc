/*
 * Lists stores as rounded logos with names; a tap opens ShopActivity for that store, passing its
 * orgId and orgName as Intent extras under those keys.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ItemStoreSelectionBinding
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.ui.home.ShopActivity
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList

class OrgAdapter(mContext: Context, dataList: ObservableArrayList<Org>) :
    BaseRAdapter2<Org, ItemStoreSelectionBinding>(
        mContext,
        R.layout.item_store_selection,
        dataList
    ) {

    override fun onDataBinding(dataBinding: ItemStoreSelectionBinding, item: Org, position: Int) {
        with(dataBinding) {
            setItem(item)
            setAdapter(this@OrgAdapter)
            // The logo is center-cropped and then rounded with radius 10; the rectangular
            // placeholder covers both loading and load errors.
            Glide.with(mContext).load(item.orgLogo)
                .placeholder(R.drawable.icon_placeholder_rect)
                .error(R.drawable.icon_placeholder_rect).transform(
                    MultiTransformation(
                        CenterCrop(), RoundedCorners(10)
                    )
                ).into(ivStore)
            tvStore.text = item.orgName
            itemView.setOnClickListener {
                // Each click uses the item captured at bind time, so a recycled row opens the
                // store it was bound to most recently.
                mContext.startActivity(Intent(mContext, ShopActivity::class.java).putExtra("orgId", item.orgId).putExtra("orgName", item.orgName))
            }
        }
    }
}
