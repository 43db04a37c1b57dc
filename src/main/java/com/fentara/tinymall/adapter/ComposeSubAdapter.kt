/*
 * Shows each string as an image loaded into ivBlock; a tap on any image calls the same method
 * callback with no position or item, and does nothing when method is null.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ItemComposeSubBinding
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.ext.load

class ComposeSubAdapter(
    mContext: Context, dataList: ObservableArrayList<String>, private var method: (() -> Unit)? = null
) : BaseRAdapter2<String, ItemComposeSubBinding>(
    mContext, R.layout.item_compose_sub, dataList
) {

    override fun onDataBinding(dataBinding: ItemComposeSubBinding, item: String, position: Int) {
        with(dataBinding) {
            ivBlock.load(item)
            ivBlock.setOnClickListener {
                method?.invoke()
            }
            // Applies the binding now instead of on the next frame.
            executePendingBindings()
        }
    }

}
