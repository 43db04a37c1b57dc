/*
 * Binds a colleague application to a row: a circle-cropped avatar loaded with Glide, the nickname
 * and account, and a colored audit label chosen from applyStatus, with taps on the row body sent
 * on to onItemClick.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.graphics.Color
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ItemAuditListBinding
import com.fentara.tinymall.entity.ColleagueApplyEntity
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList

/**
 * onItemClick gets the apply id and user id when a row is tapped. A null onItemClick makes taps do
 * nothing.
 */
class ColleagueApplyListAdapter(mContext: Context, dataList: ObservableArrayList<ColleagueApplyEntity>, var onItemClick: ((applyId: String, userId: String) -> Unit)?) : BaseRAdapter2<ColleagueApplyEntity, ItemAuditListBinding>(mContext, R.layout.item_audit_list, dataList) {

    override fun onDataBinding(dataBinding: ItemAuditListBinding, item: ColleagueApplyEntity, position: Int) {
        dataBinding.item = item
        dataBinding.adapter = this

        // The placeholder shows the default avatar until the remote image is loaded, and the
        // circle crop is applied as a bitmap transform.
        Glide.with(mContext).load(item.avatar).placeholder(R.drawable.ic_avator_default).apply(RequestOptions.bitmapTransform(CircleCrop())).into(dataBinding.ivAvatar)
        dataBinding.tvMemberName.text = item.nickname
        dataBinding.tvMemberPhone.text = item.account

        // Only 0 and 1 have their own labels; every other value is shown as refused in red, so
        // applyStatus 2 and -1 both read refused.
        when (item.applyStatus) {
            0 -> {
                dataBinding.tvAuditStatus.text = mContext.getString(R.string.waiting_audit)
                dataBinding.tvAuditStatus.setTextColor(Color.parseColor("#FF1071FE"))
            }

            1 -> {
                dataBinding.tvAuditStatus.text = mContext.getString(R.string.agreed)
                dataBinding.tvAuditStatus.setTextColor(Color.parseColor("#FF0CCE1A"))
            }

            else -> {
                dataBinding.tvAuditStatus.text = mContext.getString(R.string.refused)
                dataBinding.tvAuditStatus.setTextColor(Color.parseColor("#FFFF7777"))
            }
        }
        // The listener captures the item from this bind, so the ids it passes belong to the row as
        // last bound.
        dataBinding.clItem.setOnClickListener {
            onItemClick?.invoke(item.applyId, item.userId)
        }
    }
}
