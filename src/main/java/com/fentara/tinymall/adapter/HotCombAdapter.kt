/*
 * Shows hot combinations as rounded thumbnails with names; a tap opens WebActivity on the
 * COMPOSE_LIST page with that combination's id and purchase flag.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.COMPOSE_LIST
import com.fentara.tinymall.databinding.ItemHotCombinationBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.CombEntity
import com.fentara.tinymall.ui.web.WebActivity
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList

class HotCombAdapter(mContext: Context, dataList: ObservableArrayList<CombEntity>) :
    BaseRAdapter2<CombEntity, ItemHotCombinationBinding>(
        mContext,
        R.layout.item_hot_combination,
        dataList
    ) {

    override fun onDataBinding(
        dataBinding: ItemHotCombinationBinding,
        item: CombEntity,
        position: Int
    ) {
        with(dataBinding) {
            setItem(item)
            setAdapter(this@HotCombAdapter)
            // The compressed head image is center-cropped, then given corners of radius 10; the
            // square placeholder shows while loading and on failure.
            Glide.with(mContext).load(item.headUpCompressionImg)
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square).transform(
                    MultiTransformation(
                        CenterCrop(), RoundedCorners(10)
                    )
                ).into(ivCombination)
            tvCombination.text = item.combName
            itemView.setOnClickListener {
                // canPurchase is read when the row is tapped, not when it is bound, and is sent as
                // isPurchase next to combId through pairOf; the third argument is passed as null.
                val canPurchase = item.canPurchase
                WebActivity.load(mContext, COMPOSE_LIST, null, "combId" pairOf item.combId, "isPurchase" pairOf canPurchase)
            }
        }
    }
}
