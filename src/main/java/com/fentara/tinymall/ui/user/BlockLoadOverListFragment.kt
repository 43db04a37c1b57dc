/*
 * Shows the blocks whose downloads have finished and lets the user check and delete them. The
 * adapter and the view model share viewModel.blockList, which lazyLoad fills through loadOverData.
 * The check-all box and the adapter's per-row callback keep the counter text and the delete button
 * in step. delBlock asks for confirmation, then removes each checked block from the download
 * manager, the database, the key-value store and disk before it redraws the list.
 */
package com.fentara.tinymall.ui.user

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.BlockOverRecordAdapter
import com.fentara.tinymall.databinding.FragmentBlockLoadOverListBinding
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.vm.BlockViewModel
import com.fentara.tinymall.widget.MessageDialog
import java.io.File
import kotlinx.android.synthetic.main.fragment_block_load_over_list.*
import org.valdarix.common.core.BaseMVVMFragment
import org.valdarix.common.db.KV
import org.valdarix.common.ext.fileName
import org.valdarix.common.utils.ToastUtil

class BlockLoadOverListFragment : BaseMVVMFragment<FragmentBlockLoadOverListBinding, BlockViewModel>() {

    override val viewModel: BlockViewModel by lazy {
        ViewModelProvider(this).get(BlockViewModel::class.java).apply {
            setLifecycleOwner(this@BlockLoadOverListFragment)
        }
    }
    private lateinit var adapter: BlockOverRecordAdapter

    private var editMode = false

    /**
     * Checks or unchecks every row and sets the counter to match, so with 5 rows ticking the box
     * shows "5" and enables delete.
     */
    private val onCheckChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        adapter.checkAll(isChecked)
        tvCount.text = if (isChecked) {
            "${adapter.itemCount}"
        } else {
            "0"
        }
        tvDel.isEnabled = isChecked
    }

    override fun lazyLoad() {
        showProgressView()
        // The empty view appears only if the adapter still has zero rows once loading calls back.
        viewModel.loadOverData {
            if (adapter.itemCount == 0) {
                recyclerView.showEmptyView()
            }
        }
    }

    override fun onDataBinding() {
        dataBinding.host = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The trailing lambda receives the adapter's checked count and syncs the bottom bar to it.
        adapter = BlockOverRecordAdapter(
            mContext, viewModel.blockList, editMode
        ) { current ->
            // Detach the listener so syncing the "all" box doesn't re-check every item
            cbAll.setOnCheckedChangeListener(null)
            // For example, 3 of 3 checked ticks the box, while 2 of 3 clears it.
            cbAll.isChecked = current == adapter.itemCount
            cbAll.setOnCheckedChangeListener(onCheckChangeListener)
            tvDel.isEnabled = current > 0
            tvCount.text = "$current"
        }
        recyclerView.adapter = adapter
        recyclerView.registerErrorViewPrivate(0, R.layout.layout_empty)
        recyclerView.setAutoShowEmptyView(true)
        cbAll.setOnCheckedChangeListener(onCheckChangeListener)
        if (viewModel.blockList.isNotEmpty()) hasLoadData = true
    }

    fun add(blockEntity: BlockEntity) {
        // Position 0 puts the newly added block at the top of the list.
        adapter.addData(blockEntity, 0)
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        llBottom.visibility = if (editMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        adapter.editMode = editMode
        // A full refresh is used because every row changes how it is drawn in edit mode.
        adapter.notifyDataSetChanged()
    }

    val delBlock = View.OnClickListener {
        MessageDialog.Builder(mContext)
            .content(R.string.sure_to_del)
            .onStringInputConfirmListener {
                // Remove each checked block with its download, records and cached image files
                val iterator = adapter.dataList.iterator()
                // Removing through the iterator lets checked items leave dataList during the loop
                // without a concurrent modification error.
                while (iterator.hasNext()) {
                    val block = iterator.next()
                    if (block.check) {
                        BlockDownloadManager.get().del(block)
                        DB.blockDao.deleteBlockById(block.id!!)
                        // The image rows are read before deleteImageByPid runs, because their
                        // appFilePath values name the KV entries and files to delete.
                        val itemList = DB.imageDao.queryList(block.id!!, null)
                        itemList.forEach { image ->
                            image.appFilePath?.let {
                                KV.delete(it.fileName())
                                File(it).delete()
                            }
                        }
                        DB.imageDao.deleteImageByPid(block.id!!)
                        iterator.remove()
                    }
                }
                // Nothing checked remains, so the counter, the box and the button are reset.
                // Clearing a ticked cbAll also fires onCheckChangeListener, which calls
                // checkAll(false) on the remaining rows.
                adapter.notifyDataSetChanged()
                tvCount.text = "0"
                cbAll.isChecked = false
                tvDel.isEnabled = false
                ToastUtil.show(R.string.delete_success)
            }
            .show()
    }

    override fun getLayoutResId() = R.layout.fragment_block_load_over_list
}
