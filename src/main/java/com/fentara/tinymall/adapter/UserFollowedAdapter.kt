/*
 * Lists the stores the user follows, each as a rounded logo and name; a tap opens ShopActivity for
 * that store with orgId and orgName as Intent extras.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ItemAttentionStoreBinding
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.ui.home.ShopActivity
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList

/**
 *  关注列表
 *  我的关注
 */
class UserFollowedAdapter(mContext: Context, dataList: ObservableArrayList<Org>) :
    BaseRAdapter2<Org, ItemAttentionStoreBinding>(
        mContext,
        R.layout.item_attention_store,
        dataList
    ) {

    override fun onDataBinding(
        dataBinding: ItemAttentionStoreBinding,
        item: Org,
        position: Int
    ) {
        with(dataBinding) {
            setItem(item)
            setAdapter(this@UserFollowedAdapter)
            // Center-crop runs before the radius-10 rounded corners, so the cropped image is what
            // gets rounded; the rectangular placeholder shows while loading and on error.
            Glide.with(mContext).load(item.orgLogo)
                .placeholder(R.drawable.icon_placeholder_rect)
                .error(R.drawable.icon_placeholder_rect).transform(
                    MultiTransformation(
                        CenterCrop(), RoundedCorners(10)
                    )
                ).into(ivStore)
            tvStore.text = item.orgName
            // The listener captures the item bound last, so a recycled row opens the store it
            // currently shows.
            itemView.setOnClickListener {
                mContext.startActivity(
                    Intent(
                        mContext,
                        ShopActivity::class.java
                    ).putExtra("orgId", item.orgId).putExtra("orgName", item.orgName)
                )
            }
        }
    }
}
