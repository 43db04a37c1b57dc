/*
 * Binds each ComposeEntity row: it greys the title once the row has been seen, shows or hides an
 * image strip and the buy button depending on encryption, and fills a horizontal inner list with
 * header images. Taps on the row, the inner images and the toggle of an encrypted row all go
 * through onClick. onClick either opens a password dialog or marks the row seen and opens a web
 * detail page. Row state lives on the entity fields seen, showImage, encrypt and canPurchase, so
 * each change is written there first and notifyItemChanged then rebinds the row to show it.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.COMPOSE_LIST
import com.fentara.tinymall.constants.SHOP_SETTING
import com.fentara.tinymall.databinding.ItemComposeBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.ComposeEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.model.MainModel
import com.fentara.tinymall.ui.home.ShopActivity
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.widget.DecryptionDialog
import com.fentara.tinymall.widget.ShopPermissionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.ext.dp
import org.valdarix.common.utils.ToastUtil

/**
 * onImageToggle receives the new showImage state, the 70dp height as an Int, and the adapter
 * position, which includes headers.
 */
class ComposeAdapter(mContext: Context,
                     dataList: ObservableArrayList<ComposeEntity>,
                     private var onImageToggle: ((showImage: Boolean, iconHeight: Int, position: Int) -> Unit)? = null)
    : BaseRAdapter2<ComposeEntity, ItemComposeBinding>(mContext, R.layout.item_compose, dataList) {

    private val dp70 = 70.dp

    /**
     * One model per adapter, shared by buy and decrypt.
     */
    private val mainModel = MainModel()

    /**
     * Runs for fresh and recycled views alike, so each view state below is set in both branches
     * and nothing carries over from the item previously shown in this view.
     */
    override fun onDataBinding(dataBinding: ItemComposeBinding, item: ComposeEntity, position: Int) {
        dataBinding.item       = item
        dataBinding.adapter    = this
        dataBinding.innerRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The tag holds the listener added on an earlier bind. Removing it first keeps exactly one
        // listener per inner list instead of piling up listeners that still point at older items.
        val listener = dataBinding.innerRecyclerView.tag as RecyclerView.OnScrollListener?
        listener?.let {
            dataBinding.innerRecyclerView.removeOnScrollListener(it)
        }

        // 设置底部间距
        val lp = dataBinding.llParent.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last data row gets the extra margin; with 5 items, position 4 gets 10dp and
        // positions 0 to 3 get 0.
        if (position == dataList.size - 1) {
            lp.bottomMargin = 10.dp.toInt()
        } else {
            lp.bottomMargin = 0
        }

        if (item.seen) {
            dataBinding.tvBlockName.setTextColor(Color.parseColor("#999999"))
        } else {
            dataBinding.tvBlockName.setTextColor(Color.parseColor("#333333"))
        }

        // Visibility comes from the entity, so an expanded strip stays expanded after the view is
        // recycled.
        dataBinding.flImage.visibility = if (item.showImage) View.VISIBLE else View.GONE

        val encrypt = item.encrypt
        // An expanded row always shows the collapse text; otherwise the text depends on
        // encryption.
        dataBinding.tvToggle.setText(
            if (item.showImage) R.string.click_to_collapse_image
            else if (encrypt) R.string.click_to_view_image2
            else R.string.click_to_view_image
        )

        if (encrypt) {
            dataBinding.tvBlockInfo.visibility = View.INVISIBLE
        } else {
            dataBinding.tvBlockInfo.visibility = View.VISIBLE
        }

        // 内层 recyclerview 横向滚动范围和 recyclerview 宽度比较
        // 滚动范围大就显示更多角标
        val innerScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollRange = dataBinding.innerRecyclerView.computeHorizontalScrollRange()
                val recyclerViewWidth = dataBinding.innerRecyclerView.width - dataBinding.innerRecyclerView.paddingLeft - dataBinding.innerRecyclerView.paddingRight
                // The badge shows only while the content is wider than the visible width and the
                // list is not at its end. With a range of 1000 and a width of 400 the last offset
                // is 600, so offset 300 shows the badge and offset 600 hides it.
                if (scrollRange > recyclerViewWidth) {
                    val scrollX = dataBinding.innerRecyclerView.computeHorizontalScrollOffset()
                    dataBinding.ivMore.visibility = if (scrollX != scrollRange - recyclerViewWidth) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    dataBinding.ivMore.visibility = View.GONE
                }
            }
        }

        // 是否加密
        if (encrypt) {
            // INVISIBLE keeps the buy button's space in the layout, unlike GONE, so the row does
            // not shift.
            dataBinding.tvBuy  .visibility = View.INVISIBLE
            dataBinding.ivEncryption.visibility = View.VISIBLE
        } else {
            dataBinding.tvBuy  .visibility = View.VISIBLE
            dataBinding.ivEncryption.visibility = View.GONE
        }

        dataBinding.tvToggle.setOnClickListener {
            // For an encrypted row the toggle opens the password dialog instead of expanding the
            // strip.
            if (encrypt) {
                onClick(item, position)
            } else {
                // The state is flipped on the entity and the views are updated in place, with no
                // rebind.
                item.showImage = !item.showImage
                // Adding headerCount turns the data index into an adapter position.
                onImageToggle?.invoke(item.showImage, dp70.toInt(), position + headerCount)
                dataBinding.flImage.visibility = if (item.showImage) View.VISIBLE else View.GONE

                dataBinding.tvToggle.setText(
                    if (item.showImage) R.string.click_to_collapse_image
                    else R.string.click_to_view_image)
            }
        }
        dataBinding.innerRecyclerView.addOnScrollListener(innerScrollListener)
        // 记录监听器，重新绑定时先移除
        dataBinding.innerRecyclerView.tag = innerScrollListener

        dataBinding.tvBuy    .setOnClickListener{
            // position and item are captured at bind time.
            buy(position, item)
        }

        dataBinding.innerRecyclerView.run {
            // The inner adapter is created once per view. Later binds reuse it and only replace
            // its image list, so its tap opens the item bound now, read from the binding.
            // headUpImg must be non-null in both branches.
            if (adapter == null) {
                // 头部图片适配器
                val list = ObservableArrayList<String>().apply {
                    addAll(item.headUpImg!!)
                }
                adapter = ComposeSubAdapter(mContext, list) {
                    // indexOf finds the row's current index by equality at tap time.
                    onClick(dataBinding.item!!, dataList.indexOf(dataBinding.item))
                }
            } else {
                (adapter as ComposeSubAdapter).dataList.clear()
                (adapter as ComposeSubAdapter).dataList.addAll(item.headUpImg!!)
            }
        }
        dataBinding.llParent .setOnClickListener{
            onClick(item, position)
        }

        // Applies the item and adapter variables now rather than on the next frame.
        dataBinding.executePendingBindings()
    }

    /**
     * The progress view is shown on the main thread, the request runs on IO, and the progress view
     * is hidden before the result is checked. Success sets canPurchase to 0 and rebinds the row.
     * Code 520503 opens ShopPermissionDialog, whose confirm loads SHOP_SETTING with orgId. Any
     * other failure shows the returned message.
     */
    private fun buy(position: Int, item: ComposeEntity) {
        GlobalScope.launch(Dispatchers.Main) {
            (mContext as? AbstractBaseActivity)?.showProgressView()
            val buyResult = withContext(Dispatchers.IO) {
                mainModel.buy(item.combId)
            }
            (mContext as? AbstractBaseActivity)?.hideProgressView()
            if (buyResult.result) {
                item.canPurchase = 0
                notifyItemChanged(position)
                ToastUtil.show(R.string.buy_success)
            } else if (buyResult.code == 520503) {
                val dialog = ShopPermissionDialog(mContext)
                dialog.setOnConfirmClickListener {
                    WebActivity.load(mContext, SHOP_SETTING, null, "orgId" pairOf UserHelper.orgId!!)
                    dialog.dismiss()
                }
                dialog.setOnCancelClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            } else {
                ToastUtil.show(buyResult.msg!!)
            }
        }
    }

    /**
     * Public, so the row, the toggle and the inner images share one path. A plain row is marked
     * seen and rebound, which turns its title #999999, before the detail page opens.
     */
    fun onClick(item: ComposeEntity, position: Int) {
        // 是否加密
        if (item.encrypt) {
            decrypt(item, position)
        } else {
            item.seen = true
            notifyItemChanged(position)
            jump2detailPage(item)
        }
    }

    /**
     * A wrong password leaves the dialog open and calls setError. Success unlocks the entity,
     * expands and marks it seen, rebinds the row and opens the detail page. Each confirm tap
     * starts its own coroutine.
     */
    private fun decrypt(item: ComposeEntity, position: Int) {
        val dialog = DecryptionDialog(mContext)
        dialog.setOnConfirmClickListener { pwd ->
            GlobalScope.launch(Dispatchers.Main) {
                val decryptResult  = mainModel.decryptPhoto(item.combId, pwd)
                if (decryptResult.result) {
                    dialog.dismiss()
                    item.encrypt   = false
                    item.showImage = true
                    item.seen      = true
                    notifyItemChanged(position)
                    jump2detailPage(item)
                } else {
                    dialog.setError()
                }
            }
        }
        dialog.show()
    }

    /**
     * From ShopActivity the page also gets isPurchase=1 on top of combId and canPurchase.
     */
    private fun jump2detailPage(item: ComposeEntity) {
        if (mContext is ShopActivity) {
            WebActivity.load(mContext, COMPOSE_LIST, null, "combId" pairOf item.combId, "canPurchase" pairOf item.canPurchase, "isPurchase" pairOf 1)
        } else {
            WebActivity.load(mContext, COMPOSE_LIST, null, "combId" pairOf item.combId, "canPurchase" pairOf item.canPurchase)
        }
    }

    fun context(): Context = mContext
}
