/*
 * Binds BlockEntity items to item_block_over rows, and a row tap does one of two things depending
 * on editMode. In edit mode a tap flips the row's checkbox selection, copies it into the item's
 * check flag and passes the new number of checked items to onCheck. Otherwise the tap opens the
 * block's detail page in WebActivity. checkAll sets every item's flag and rebinds all rows.
 */
package com.fentara.tinymall.adapter

import android.content.Context

import com.fentara.tinymall.R
import com.fentara.tinymall.constants.BLOCK_DETAIL
import com.fentara.tinymall.databinding.ItemBlockOverBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.ui.web.WebActivity

import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList

class BlockOverRecordAdapter(
    mContext: Context,
    dataList: ObservableArrayList<BlockEntity>,
    var editMode: Boolean = false,
    private var onCheck: ((Int) -> Unit)? = null,
) :
    BaseRAdapter2<BlockEntity, ItemBlockOverBinding>(
        mContext,
        R.layout.item_block_over,
        dataList
    ) {

    override fun onDataBinding(dataBinding: ItemBlockOverBinding, item: BlockEntity, position: Int) {
        dataBinding.item = item
        dataBinding.adapter = this
        // Restores the selection from the item on every bind, because recycled rows still show the
        // previous item's state.
        dataBinding.cbSingle.isSelected = item.check
        dataBinding.llParent.setOnClickListener {
            if (editMode) {
                dataBinding.cbSingle.isSelected = !dataBinding.cbSingle.isSelected
                item.check = dataBinding.cbSingle.isSelected
                onCheck?.invoke(dataList.count { it.check })
            } else {
                onClick(item)
            }
        }
        dataBinding.executePendingBindings()
    }

    fun onClick(article: BlockEntity) {
        WebActivity.load(mContext, BLOCK_DETAIL, article.blockId, "blockId" pairOf article.blockId!!,
                                                                  "orgId" pairOf article.orgId!!)
    }

    fun checkAll(check : Boolean){
        dataList.forEach {
            it.check = check
        }
        notifyDataSetChanged()
    }
}
