/*
 * Loads the user's blocks from the database on the IO dispatcher. It then switches to the main
 * thread to hide the progress view, append the blocks to blockList and call the callback. New rows
 * are added to whatever blockList already holds. A null userId throws.
 */
package com.fentara.tinymall.vm

import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.UserHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.core.BaseViewModel

class BlockViewModel:BaseViewModel() {

    val blockList = ObservableArrayList<BlockEntity>()

    fun loadData(method: ()->Unit) {
        launch(Dispatchers.IO) {
            val list  = DB.blockDao.queryPauseList(UserHelper.userId!!) ?: arrayListOf()
            for (block in list) {
                // Each paused block gets a fresh headUpList, filled from its image rows, before
                // initDownloadStatus runs on it.
                block.headUpList = arrayListOf()
                val downList = DB.imageDao.queryList(block.id!!,true)
                block.headUpList!!.addAll(downList)
                block.initDownloadStatus()
            }
            launch(Dispatchers.Main){
                hideProgressView()
                blockList.addAll(list)
                method()
            }
        }
    }

    fun loadOverData(method: ()->Unit) {
        launch(Dispatchers.IO)  {
            // Finished blocks are added as returned, without loading their image rows.
            val list  = DB.blockDao.queryOverList(UserHelper.userId!!) ?: arrayListOf()
            launch(Dispatchers.Main){
                hideProgressView()
                blockList.addAll(list)
                method()
            }
        }
    }
}
