/*
 * Binds each downloadable block record to a list row, picking icons, status text and progress from
 * two sources: whether BlockDownloadManager lists the block id as active, and the item's
 * downloadStatus code. Tapping the option area pauses an active block, resumes a paused, running
 * or failed one, or starts a new download from the item's stored JSON, going through WifiDialog
 * when the device is not on Wi-Fi. Each action changes the shared item and then redraws its row.
 * In edit mode a row tap toggles the item's check flag and reports the checked total through
 * onCheck; otherwise it opens the block's detail page.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.google.gson.Gson
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.BLOCK_DETAIL
import com.fentara.tinymall.databinding.ItemBlockBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.BlockJsonData
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.widget.WifiDialog
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.utils.NetUtils

class BlockRecordAdapter(mContext: Context, dataList: ObservableArrayList<BlockEntity>, var editMode: Boolean = false, private var onCheck: ((Int) -> Unit)? = null) : BaseRAdapter2<BlockEntity, ItemBlockBinding>(mContext, R.layout.item_block, dataList) {

    override fun onDataBinding(dataBinding: ItemBlockBinding, item: BlockEntity, position: Int) {
        dataBinding.item = item
        dataBinding.adapter = this

        // Being in the manager's active id set takes precedence over downloadStatus: an active
        // block always gets the pause icon, the visible progress bar and the status line, whatever
        // its stored code.
        if (BlockDownloadManager.get().getBlockIds().contains(item.blockId)) {
            dataBinding.tvDownloadStatus.visibility = View.GONE
            dataBinding.pbOption.visibility = View.VISIBLE
            dataBinding.ivOption.visibility = View.VISIBLE
            dataBinding.tvStatus.visibility = View.VISIBLE

            dataBinding.ivOption.setImageResource(R.drawable.ic_pause)
            val downloading: String = mContext.getString(R.string.downloading)
            // Only codes 0 and 1 write the status text here; for example, overCount 3 and
            // totalCount 10 give the downloading string followed by 3/10.
            when (item.downloadStatus) {
                0 -> {
                    dataBinding.tvStatus.text = downloading + item.overCount + "/" + item.totalCount;
                }

                1 -> {
                    dataBinding.tvStatus.text = downloading + item.overCount + "/" + item.totalCount;
                }
            }
        } else {
            dataBinding.pbOption.visibility = View.GONE
            dataBinding.tvStatus.visibility = View.GONE

            // Codes 0, 1 and 3 share one look (progress icon and blue continue hint), 2 hides both
            // the icon and the hint, and 4 shows the fail icon with a red hint.
            when (item.downloadStatus) {
                0 -> { //等待下载
                    dataBinding.ivOption.visibility = View.VISIBLE
                    dataBinding.ivOption.setImageResource(R.drawable.ic_progress)
                    dataBinding.tvDownloadStatus.visibility = View.VISIBLE
                    dataBinding.tvDownloadStatus.setText(R.string.is_pause_click_continue)
                    dataBinding.tvDownloadStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_small_point, 0, 0, 0)
                    dataBinding.tvDownloadStatus.setTextColor(Color.parseColor("#0091FF"))
                }

                1 -> { //下载中
                    dataBinding.ivOption.visibility = View.VISIBLE
                    dataBinding.ivOption.setImageResource(R.drawable.ic_progress)
                    dataBinding.tvDownloadStatus.visibility = View.VISIBLE
                    dataBinding.tvDownloadStatus.setText(R.string.is_pause_click_continue)
                    dataBinding.tvDownloadStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_small_point, 0, 0, 0)
                    dataBinding.tvDownloadStatus.setTextColor(Color.parseColor("#0091FF"))
                }

                2 -> { //下载完成
                    dataBinding.ivOption.visibility = View.GONE
                    dataBinding.tvDownloadStatus.visibility = View.GONE
                }

                3 -> { //下载暂停
                    dataBinding.ivOption.visibility = View.VISIBLE
                    dataBinding.ivOption.setImageResource(R.drawable.ic_progress)
                    dataBinding.tvDownloadStatus.visibility = View.VISIBLE
                    dataBinding.tvDownloadStatus.setText(R.string.is_pause_click_continue)
                    dataBinding.tvDownloadStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_small_point, 0, 0, 0)
                    dataBinding.tvDownloadStatus.setTextColor(Color.parseColor("#0091FF"))
                }

                4 -> { //下载失败
                    dataBinding.ivOption.visibility = View.VISIBLE
                    dataBinding.ivOption.setImageResource(R.drawable.ic_fail)
                    dataBinding.tvDownloadStatus.visibility = View.VISIBLE
                    dataBinding.tvDownloadStatus.setText(R.string.is_fail_click_continue)
                    dataBinding.tvDownloadStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_small_point, 0, 0, 0)
                    dataBinding.tvDownloadStatus.setTextColor(Color.parseColor("#ea6262"))
                }
            }
        }

        // Set on every bind, whichever branch ran above; totalCount 10 and overCount 4 fill the
        // bar to 40 percent.
        dataBinding.pbOption.max = item.totalCount
        dataBinding.pbOption.progress = item.overCount

        dataBinding.flOption.setOnClickListener {
            if (BlockDownloadManager.get().getBlockIds().contains(item.blockId)) {
                // The item is marked paused (3) before the manager is asked to pause, so the row
                // renders as paused once the id is no longer in the active set.
                item.downloadStatus = 3
                BlockDownloadManager.get().pause(item.blockId!!)

                notifyItemChanged(position)
            } else {

                // Paused, running or failed blocks resume by id through proceed; any other code,
                // including 0 and 2, falls to the else branch and starts a new download from the
                // item's JSON.
                if (item.downloadStatus == 3 || item.downloadStatus == 1 || item.downloadStatus == 4) {
                    // Off Wi-Fi, the same resume steps are wrapped in a lambda handed to
                    // WifiDialog, so the item is not changed until that lambda runs.
                    if (NetUtils.isWifi(mContext)) {
                        item.downloadStatus = 1

                        BlockDownloadManager.get().proceed(item.blockId!!)

                        //更新相应item
                        notifyItemChanged(position)
                    } else {
                        WifiDialog(mContext, {
                            item.downloadStatus = 1

                            BlockDownloadManager.get().proceed(item.blockId!!)

                            //更新相应item
                            notifyItemChanged(position)

                        }).show()

                    }

                } else {

                    if (NetUtils.isWifi(mContext)) {
                        item.downloadStatus = 1
                        // The download description is rebuilt from the stored JSON string on each
                        // tap, and status 1 is set first so the row shows it as running.
                        val blockJsonData: BlockJsonData = Gson().fromJson(item.json, BlockJsonData::class.java)
                        BlockDownloadManager.get().download(blockJsonData, {
                            //更新相应item, at its index now, as rows may have moved meanwhile
                            notifyItemChanged(dataList.indexOf(item))
                        })
                    } else {
                        WifiDialog(mContext, {
                            item.downloadStatus = 1
                            val blockJsonData: BlockJsonData = Gson().fromJson(item.json, BlockJsonData::class.java)


                            BlockDownloadManager.get().download(blockJsonData, {
                                //更新相应item, at its index now, as rows may have moved meanwhile
                                notifyItemChanged(dataList.indexOf(item))
                            })
                        }).show()
                    }
                }
            }

        }
        // The checkbox is set from item.check on every bind, so a recycled row does not keep
        // another item's selection.
        dataBinding.cbSingle.isSelected = item.check
        dataBinding.llParent.setOnClickListener {
            if (editMode) {
                // The view's selected state is flipped first and then copied into the item; the
                // count covers the whole dataList, so three rows with two checked report 2.
                dataBinding.cbSingle.isSelected = !dataBinding.cbSingle.isSelected
                item.check = dataBinding.cbSingle.isSelected
                onCheck?.invoke(dataList.count { it.check })
            } else
                onClick(item)
        }

        dataBinding.executePendingBindings()
    }

    /**
     * Opens the block detail page for this record, passing blockId and orgId as extra pairs; the
     * !! operators throw if either is null.
     */
    fun onClick(article: BlockEntity) {
        WebActivity.load(
            mContext, BLOCK_DETAIL, article.blockId,
            "blockId" pairOf article.blockId!!,
            "orgId" pairOf article.orgId!!
        )
    }

    /**
     * Sets every item's check flag and redraws all rows; onCheck is not called here, so a caller
     * that shows a count must update it itself.
     */
    fun checkAll(check: Boolean) {
        dataList.forEach { it.check = check }
        notifyDataSetChanged()
    }
}
