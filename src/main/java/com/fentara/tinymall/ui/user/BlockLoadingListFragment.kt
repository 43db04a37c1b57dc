/*
 * Lists block download records and keeps each row's status in step with download progress. Three
 * callbacks are registered with the BlockDownloadManager singleton, and an EventBus handler also
 * listens; each finds its row by matching blockId against the adapter's list, updates the block
 * and notifies that row. Finished blocks are saved and removed from the list. Edit mode shows a
 * bottom bar where checked blocks can be deleted from the manager, the database, the key-value
 * store and disk.
 */
package com.fentara.tinymall.ui.user

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.BlockRecordAdapter
import com.fentara.tinymall.databinding.FragmentBlockLoadingListBinding
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockDownloadEvent
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.vm.BlockViewModel
import com.fentara.tinymall.widget.MessageDialog
import java.io.File
import kotlinx.android.synthetic.main.fragment_block_loading_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.valdarix.common.core.BaseMVVMFragment
import org.valdarix.common.db.KV
import org.valdarix.common.ext.fileName
import org.valdarix.common.recyclerview.SmartRecyclerView
import org.valdarix.common.utils.ToastUtil

class BlockLoadingListFragment :
    BaseMVVMFragment<FragmentBlockLoadingListBinding, BlockViewModel>() {
    /**
     * Created lazily and scoped to this fragment, with the fragment as its lifecycle owner.
     */
    override val viewModel: BlockViewModel by lazy {
        ViewModelProvider(this).get(BlockViewModel::class.java).apply {
            setLifecycleOwner(this@BlockLoadingListFragment)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the callbacks stay attached for the
        // fragment's whole lifetime rather than only while its view exists.
        BlockDownloadManager.get().addOb(ob)
        BlockDownloadManager.get().addImageOb(imageOb)
        BlockDownloadManager.get().addFailOb(failOb)
    }

    override fun onDestroy() {
        super.onDestroy()
        BlockDownloadManager.get().removeOb(ob)
        BlockDownloadManager.get().removeImageOb(imageOb)
        BlockDownloadManager.get().removeFailOb(failOb)
    }

    override fun lazyLoad() {
        showProgressView()
        // Once loading ends, the empty view is shown only if the adapter has no rows.
        viewModel.loadData {
            if (adapter.itemCount == 0) {
                recyclerView.showEmptyView()
            }
        }
    }

    override fun onDataBinding() {
        dataBinding.host = this
    }

    override fun getLayoutResId() = R.layout.fragment_block_loading_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The cast assumes the default animator. Turning off change animations stops the frequent
        // notifyItemChanged calls from cross-fading rows.
        val animator = recyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        // The callback gets the number of checked rows. The listener is detached while cbAll is
        // set, so this change does not call checkAll again. For example, 3 checked of 3 rows
        // checks cbAll and shows "3".
        adapter = BlockRecordAdapter(mContext, viewModel.blockList, editMode) {
            cbAll.setOnCheckedChangeListener(null)
            cbAll.isChecked = it == adapter.itemCount
            cbAll.setOnCheckedChangeListener(onCheckChangeListener)
            tvDel.isEnabled = it > 0
            tvCount.text = it.toString()
        }
        recyclerView.adapter = adapter
        recyclerView.registerErrorViewPrivate(0, R.layout.layout_empty)
        recyclerView.setAutoShowEmptyView(true)
        cbAll.setOnCheckedChangeListener(onCheckChangeListener)
        if (viewModel.blockList.size != 0) hasLoadData = true
    }

    /**
     * Select-all checks or clears every row, so the count is either the full item count or 0.
     */
    private val onCheckChangeListener = CompoundButton.OnCheckedChangeListener { _, select ->
        adapter.checkAll(select)
        tvCount.text = if (select) adapter.itemCount.toString() else "0"
        tvDel.isEnabled = select
    }


    private lateinit var adapter: BlockRecordAdapter

    /**
     * The setter uses llBottom and the lateinit adapter, so it must only be called after
     * onViewCreated.
     */
    var editMode = false
        set(value) {
            field = value
            llBottom.visibility = if (value)
                View.VISIBLE else View.GONE
            adapter.editMode = value
            adapter.notifyDataSetChanged()
        }


    /**
     * Handles a finished block: it sets status 2, saves the block, removes its row and passes the
     * block to the host activity. The index is counted by hand because iteration uses an explicit
     * iterator for safe removal.
     */
    private val ob = { blockId: String ->
        val iterator = adapter.dataList.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val block = iterator.next()
            if (block.blockId == blockId) {
                block.downloadStatus = 2
                DB.blockDao.insert(block)
                iterator.remove()
                adapter.notifyItemRemoved(index)
                (mContext as BlockDownloadRecordActivity).onBlockDownloadOver(block)
                break //返回后不能有别的逻辑
            }
            index++
        }
    }

    /**
     * Handles a failure: every matching row gets status 4 and a network toast.
     */
    private val failOb = { blockId: String ->
        adapter.dataList.forEachIndexed { index, block ->
            if (block.blockId == blockId) {
                ToastUtil.show(R.string.please_check_net)
                block.downloadStatus = 4
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Called once per finished image, and the two Int arguments are ignored. With totalCount 5,
     * the fifth call brings overCount to 5 and sets status 2.
     */
    private val imageOb = { blockId: String, _: Int, _: Int ->
        adapter.dataList.forEachIndexed { position, block ->
            if (block.blockId == blockId) {
                block.overCount++
                if (block.overCount == block.totalCount) block.downloadStatus = 2
                // RecyclerView throws if an adapter is notified during layout, so the notification
                // is posted until layout is done.
                if (recyclerView.isComputingLayout) {
                    recyclerView.post {
                        adapter.notifyItemChanged(
                            position
                        )
                    }
                } else {
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Runs only on dialog confirmation, and block.id must be non-null for every checked block.
     * Images without a file path are skipped. The manager's onDelOver is called once after all
     * removals, then the count, select-all box and delete button are reset.
     */
    val delBlock = View.OnClickListener {
        MessageDialog.Builder(mContext)
            .content(R.string.sure_to_del)
            .onStringInputConfirmListener {
                val iterator = adapter.dataList.iterator()
                while (iterator.hasNext()) {
                    val block = iterator.next()
                    if (block.check) {
                        BlockDownloadManager.get().del(block)
                        DB.blockDao.deleteBlockById(block.id!!)
                        DB.imageDao.queryList(block.id!!, null).forEach { image ->
                            val path = image.appFilePath
                            if (path == null) return@forEach
                            KV.delete(path.fileName())
                            val file = File(path)
                            file.delete()
                        }
                        DB.imageDao.deleteImageByPid(block.id!!)
                        iterator.remove()

                    }
                }
                BlockDownloadManager.get().onDelOver()
                adapter.notifyDataSetChanged()
                tvCount.text = "0"
                cbAll.isChecked = false
                tvDel.isEnabled = false
                ToastUtil.show(R.string.delete_success)
            }.show()
    }

    /**
     * Runs on the main thread. A row is notified only when its status actually changes: 3 when
     * paused, 1 otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlockDownloadEvent) {
        var index = 0
        adapter.dataList.forEach {
            if (it.blockId == event.blockId) {
                if (event.isPause && it.downloadStatus != 3) {
                    it.downloadStatus = 3
                    adapter.notifyItemChanged(index)
                }
                if (!event.isPause && it.downloadStatus != 1) {
                    it.downloadStatus = 1
                    adapter.notifyItemChanged(index)
                }
            }
            index++
        }
    }
}
