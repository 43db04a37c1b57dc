/*
 * Runs a single, app-wide queue that downloads each block's head-up images for the logged-in user.
 * download() restores or builds a BlockEntity with one ImageEntity row per image URL, and
 * distribution() then hands it to queueA or parks it in freeBlockList. A worker thread, started
 * when the singleton is created, takes blocks from queueA and starts ImageDownloadService with
 * each one. action() works through a block's images and saves each finished image and the running
 * byte count. It reports progress, failure or completion to the listener lists on the main thread.
 * pause, proceed and del move blocks between the queues, loadingBlockList, freeBlockList and
 * pauseQueue, keeping blockIds and the stored downloadStatus in step.
 */
package com.fentara.tinymall.plugin

import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fentara.tinymall.app.App
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockDownloadEvent
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.BlockJsonData
import com.fentara.tinymall.entity.ImageEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.util.ImageDownLoadUtil
import java.text.DecimalFormat
import java.util.LinkedList
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.ext.fileName
import org.valdarix.common.ext.format
import org.valdarix.common.http.response.ProgressResponseListener
import org.valdarix.common.utils.ImageUtil

/**
 * The private constructor plus the companion's eager instance means get() always returns the same
 * manager, so every list below is shared by all callers.
 */
class BlockDownloadManager private constructor() {

    val WAITING = 0//等待下载
    private val WORKING = 1//正在下载中
    /**
     * distribution() reads this to pick queueA or freeBlockList; the worker thread sets it to
     * WORKING each time it takes a block.
     */
    var queueAStatus = WAITING //队列A的状态
    private var queueBStatus = WAITING //队列B的状态
    private var queueCStatus = WAITING //队列C的状态

    /**
     * Guards startWorking() in init; with one instance this starts exactly one worker thread.
     */
    private var working = false

    /**
     * Renames the property getter for Java callers so it does not clash on the JVM with the
     * explicit getBlockIds() function below.
     */
    @get:JvmName("blockIds")
    val blockIds = ArrayList<String>(100)
    /**
     * Returns the live list, not a copy; it holds the blockId of every block added by download or
     * proceed until pause, failure, success or del removes it.
     */
    fun getBlockIds() = blockIds

    /**
     * Database ids of blocks being deleted; action() checks it on failure so such a block is not
     * saved as failed or put into pauseQueue. Only onDelOver() empties it.
     */
    val preDeleteBlockId = ArrayList<Int>(100)

    /**
     * Capacity 100: the worker's take() waits while it is empty and distribution's put() waits
     * while it is full.
     */
    val queueA = ArrayBlockingQueue<BlockEntity>(100)

    private val queueB = ArrayBlockingQueue<BlockEntity>(100)

    private val queueC = ArrayBlockingQueue<BlockEntity>(100)

    //暂停列表缓存
    val pauseQueue = ArrayList<BlockEntity>()

    /**
     * Each entry is called on the main thread with the blockId once all of that block's images are
     * done.
     */
    val downloadOverObList = ArrayList<(blockId:String) -> Unit>()

    /**
     * Called with the blockId, the number of images finished so far (counting ones done before
     * this run) and the list size.
     */
    val imageObList = ArrayList<(blockId:String,current: Int,total: Int) -> Unit>()

    /**
     * Called with the blockId, the formatted megabytes so far, the block's headUpImgTotalSize and
     * a formatSpeed() string.
     */
    val pictureObList = ArrayList<(blockId:String,byteSize: String,total: Float,speed:String) -> Unit>()

    //下载失败监听
    val downloadFailObList = ArrayList<(blockId: String) -> Unit>()

    /**
     * blockId to the URL now being fetched for it; pause and del pass this URL to
     * ImageUtil.cancelCall to stop the running request.
     */
    val blockMapImage = HashMap<String, String>()

    /**
     * Blocks that action() is working on; queryDownloadStatus reports 1 for them without reading
     * the database.
     */
    val loadingBlockList = ArrayList<BlockEntity>()

    //空闲等待列表
    val freeBlockList = LinkedList<BlockEntity>()

    /**
     * The instance is built when the companion is first touched, and that construction also starts
     * the worker thread.
     */
    companion object {
        private val manager = BlockDownloadManager()

        fun get() = manager
    }

    init {
        if (!working) {
            working = true
            startWorking()
        }
    }

    //登录后执行
    fun onLogin(): Int {
        // Loads the stored paused rows only when pauseQueue is empty and returns how many were
        // added, e.g. 3 stored rows give 3. A non-empty queue returns 0. userId must be set or
        // this throws.
        return if (pauseQueue.isEmpty()) {
            val pauseList =
                DB.queryPauseList(UserHelper.userId!!)
            pauseQueue.addAll(pauseList)
            pauseQueue.size
        } else {
            0
        }
    }

    //注销时执行
    fun onLogOut() {
        // Clears every per-user list and queue, taking freeBlockList's lock as the other movers
        // do. It does not cancel a running request, empty preDeleteBlockId or drop listeners.
        if (blockMapImage.isNotEmpty()) {
            blockMapImage.clear()
        }
        if (loadingBlockList.isNotEmpty()) {
            loadingBlockList.clear()
        }
        if (blockIds.isNotEmpty()) {
            blockIds.clear()
        }
        if (pauseQueue.isNotEmpty()) {
            pauseQueue.clear()
        }
        if (queueA.isNotEmpty()) {
            queueA.clear()
        }
        if (queueB.isNotEmpty()) {
            queueB.clear()
        }
        if (queueC.isNotEmpty()) {
            queueC.clear()
        }
        synchronized(freeBlockList) {
            freeBlockList.clear()
        }
    }

    //添加监听
    fun addOb(ob: (blockId: String) -> Unit) {
        // A listener already in the list is skipped. removeOb must be given the same function
        // object that was added.
        if (!downloadOverObList.contains(ob)) {
            downloadOverObList.add(ob)
        }
    }

    //移除监听
    fun removeOb(ob: (blockId: String) -> Unit) {
        downloadOverObList.remove(ob)
    }

    //添加失败监听
    fun addFailOb(ob: (blockId: String) -> Unit) {
        if (!downloadFailObList.contains(ob)) {
            downloadFailObList.add(ob)
        }
    }

    //移除失败监听
    fun removeFailOb(ob: (blockId: String) -> Unit) {
        downloadFailObList.remove(ob)
    }

    //添加进度条监听
    fun addImageOb(ob: (blockId: String,current: Int,total: Int) -> Unit) {
        if (!imageObList.contains(ob)) {
            imageObList.add(ob)
        }
    }

    //添加进度条监听
    fun addPictureOb(ob: (blockId: String,byteSize: String,total: Float,speed:String) -> Unit) {
        if (!pictureObList.contains(ob)) {
            pictureObList.add(ob)
        }
    }

    //移除进度条监听
    fun removeImageOb(ob: (blockId: String,current: Int,total: Int) -> Unit) {
        imageObList.remove(ob)
    }

    //移除进度条监听
    fun removePictureOb(ob: (blockId: String,byteSize: String,total: Float,speed:String) -> Unit) {
        pictureObList.remove(ob)
    }

    /**
     * 0是未下载，1是下载中，2是下载成功，3是下载暂停，4是下载失败
     */
    //查询石头下载状态
    fun queryDownloadStatus(blockId: String): Int {
        // In-memory lists are checked first, so blocks being fetched or parked report 1. Blocks
        // still in queueA fall through to the database, where download() has already stored 1.
        for (bl in loadingBlockList) {
            if (bl.blockId == blockId) {
                return 1
            }
        }
        for (bl in freeBlockList) {
            if (bl.blockId == blockId) {
                return 1
            }
        }
        val block = DB.getBLockById(blockId, UserHelper.userId!!)
        // A missing row leaves block null, so its userId differs from the non-null current user
        // and the result is 0.
        if (UserHelper.userId != block?.userId) {
            return 0
        }
        return block?.downloadStatus ?: 0
    }

    //查询石头下载进度
    fun queryBlockDownloadProgress(blockId: String): String {
        // The result is "done/total", the first match winning in this list order; e.g. 7 completed
        // images of a stored totalCount of 10 give "7/10". A block found nowhere gives an empty
        // string.
        for (bl in queueA) {
            if (bl.blockId == blockId) {
                val completed = bl.headUpList!!.filter {
                    !it.isNotDownloadCompleted
                }
                return "${completed.size}/${bl.totalCount}"
            }
        }
        for (bl in queueB) {
            if (bl.blockId == blockId) {
                val completed = bl.headUpList!!.filter {
                    !it.isNotDownloadCompleted
                }
                return "${completed.size}/${bl.totalCount}"
            }
        }
        for (bl in queueC) {
            if (bl.blockId == blockId) {
                val completed = bl.headUpList!!.filter {
                    !it.isNotDownloadCompleted
                }
                return "${completed.size}/${bl.totalCount}"
            }
        }
        for (bl in pauseQueue) {
            if (bl.blockId == blockId) {
                val completed = bl.headUpList!!.filter {
                    !it.isNotDownloadCompleted
                }
                return "${completed.size}/${bl.totalCount}"
            }
        }
        for (bl in freeBlockList) {
            if (bl.blockId == blockId) {
                val completed = bl.headUpList!!.filter {
                    !it.isNotDownloadCompleted
                }
                return "${completed.size}/${bl.totalCount}"
            }
        }
        for (bl in loadingBlockList) {
            if (bl.blockId == blockId) {
                val completed = bl.headUpList!!.filter {
                    !it.isNotDownloadCompleted
                }
                return "${completed.size}/${bl.totalCount}"
            }
        }

        return ""
    }

    //下载石头
    fun download(
        blockJsonData: BlockJsonData,
        method: (() -> Unit)? = null
    ) {

        // All database work runs on the IO dispatcher; method runs on Main only after the block
        // has been queued.
        GlobalScope.launch(Dispatchers.IO) {
            delay(100)
            // A paused entry is taken out of pauseQueue and reused. Only when none matches is the
            // stored row looked up.
            var bl =
                pauseQueue.filter {
                    it.blockId == blockJsonData.mmOrgBlockDto.blockId
                }
                    .getOrNull(0)?.apply {
                        pauseQueue.remove(this)
                    }

            if (bl == null) {
                bl = DB.getBLockById(
                    blockJsonData.mmOrgBlockDto.blockId,
                    UserHelper.userId!!
                )
            }

            // A known block is set to status 1 and saved again. An unknown one is built from the
            // JSON below.
            bl?.apply {
                this.downloadStatus = 1
                DB.blockDao.insert(this)
            } ?: also {
                // The whole BlockJsonData is kept as json, and totalCount is the number of head-up
                // URLs.
                bl = BlockEntity()

                bl!!.totalCount = blockJsonData.headUpImgList.size
                bl!!.materialName = blockJsonData.mmOrgBlockDto.stoneName
                bl!!.json = Gson().toJson(blockJsonData)
                bl!!.blockNo = blockJsonData.mmOrgBlockDto.blockNo
                bl!!.userId = UserHelper.userId
                bl!!.downloadStatus = 1
                bl!!.headUpImgTotalSize = blockJsonData.headUpImgTotalSize
                bl!!.blockId = blockJsonData.mmOrgBlockDto.blockId
                bl!!.stoneImg = blockJsonData.mmOrgBlockDto.stoneImg
                bl!!.mmGrade = blockJsonData.mmOrgBlockDto.toLevelInt()
                bl!!.mmHigh = blockJsonData.mmOrgBlockDto.mmHigh
                bl!!.mmLong = blockJsonData.mmOrgBlockDto.mmLong
                bl!!.mmVolume = blockJsonData.mmOrgBlockDto.mmVolume
                bl!!.mmWidth = blockJsonData.mmOrgBlockDto.mmWidth
                bl!!.mmWeight = blockJsonData.mmOrgBlockDto.mmWeight
                bl!!.headUpImg = blockJsonData.mmOrgBlockDto.headUpImg
                bl!!.lookDownImg = blockJsonData.mmOrgBlockDto.lookDownImg
                bl!!.orgId = blockJsonData.mmOrgBlockDto.orgId

                bl!!.headUpList = arrayListOf()
                bl!!.headDownList = arrayListOf()
                DB.blockDao.insert(
                    bl!!
                )

                // The generated row id is read back by blockId and user, because the image rows
                // below need it as their pid.
                bl!!.id = DB.blockDao.selectByBlockId(
                    bl!!.blockId!!, UserHelper.userId!!
                )!!.id
            }

            // A URL that already has a row for this pid, index and headUp flag reuses it, keeping
            // the status it already has; only new URLs get a fresh row. The list is filled anew, as
            // a paused or stored block comes with its images already listed.
            bl!!.headUpList!!.clear()
            blockJsonData.headUpImgList.forEachIndexed { index, url ->
                val image =
                    DB.imageDao.query(
                        bl!!.id!!, true,
                        url, index
                    )
                        ?: ImageEntity().apply {
                            pid = bl!!.id
                            this.url = url
                            headUp = true
                            imageIndex = index
                        }
                            .also { im ->
                                im.id = DB.imageDao.insert(im).toInt()
                            }
                bl!!.headUpList!!.add(image)
            }

            // blockIds is filled before distribution, which can wait on a full queueA, so the
            // block already counts as downloading meanwhile.
            blockIds.add(bl!!.blockId!!)
            distribution(bl!!)

            launch(Dispatchers.Main) {
                method?.invoke()
            }

        }
    }

    //分发
    internal fun distribution(block: BlockEntity) {
        // Only queueA is fed; put() waits if it already holds 100 blocks. The lock keeps pause and
        // the finishing download from going through freeBlockList meanwhile.
        synchronized(freeBlockList) {
            when {
                queueAStatus == WAITING -> {//空闲
                    queueA.put(block)
                }
                else -> {//阻塞等待
                    freeBlockList.add(block)
                }
            }
        }
    }

    /**
     * Loops forever on one thread. Each block goes into the Intent as the "data" extra, so
     * BlockEntity must be Serializable or Parcelable. If App.context is null, the block is taken
     * but no service starts.
     */
    private fun startWorking() {
        object : Thread() {
            override fun run() {
                while (true) {
                    val block = queueA.take()
                    queueAStatus = WORKING
                    val intent = Intent(App.context, ImageDownloadService::class.java)
                    intent.putExtra("data", block)
                    App.context?.startService(intent)
                }
            }
        }
            .start()
    }

    //暂停
    fun pause(blockId: String) {
        // A waiting block is only moved out; a running one also has its current image call
        // cancelled. The event's true flag marks a pause. The lock is the one under which
        // distribution and the finishing download go through freeBlockList.
        synchronized(freeBlockList) {
            // Only freeBlockList and loadingBlockList are searched, so a block still sitting in
            // queueA is not paused. Each match is saved with status 3 and moved to pauseQueue.
            var iterator = freeBlockList.iterator()
            var entity: BlockEntity
            while (iterator.hasNext()) {
                entity = iterator.next()
                if (entity.blockId == blockId) {
                    entity.downloadStatus = 3
                    DB.blockDao.insert(entity)
                    iterator.remove()
                    blockIds.remove(entity.blockId)
                    pauseQueue.add(entity)
                    EventBus.getDefault().post(
                        BlockDownloadEvent(
                            true, //就绪态和运行态的暂停
                            blockId
                        )
                    )
                    return
                }
            }
            iterator = loadingBlockList.iterator()
            while (iterator.hasNext()) {
                entity = iterator.next()
                if (blockId == entity.blockId) {
                    entity.downloadStatus = 3
                    DB.blockDao.insert(entity)
                    iterator.remove()
                    blockIds.remove(entity.blockId)
                    pauseQueue.add(entity)
                    // Cancelling the running request makes action() take its failure path. There
                    // the block, now in pauseQueue, is neither marked 4 nor reported to the
                    // failure listeners.
                    ImageUtil.cancelCall(blockMapImage[blockId])
                    EventBus.getDefault().post(BlockDownloadEvent(true, blockId))
                    return
                }
            }
        }
    }

    //继续
    fun proceed(blockId: String) {
        // Not under the lock. An id not in pauseQueue does nothing. A match is saved as 1 and sent
        // back through distribution, and the false flag in the event marks a resume.
        val iterator = pauseQueue.iterator()
        var entity: BlockEntity
        while (iterator.hasNext()) {
            entity = iterator.next()
            if (entity.blockId == blockId) {
                entity.downloadStatus = 1
                DB.blockDao.insert(entity)
                iterator.remove()
                blockIds.add(blockId)
                distribution(entity)
                EventBus.getDefault().post(BlockDownloadEvent(false, blockId))
                return
            }
        }
    }

    //唤醒后恢复暂停列表中的第一个下载
    fun proceedAfterWakeUp() {
        // The loop returns after its first pass, so only the oldest paused block resumes; an empty
        // pauseQueue does nothing.
        val iterator = pauseQueue.iterator()
        var entity: BlockEntity
        while (iterator.hasNext()) {
            entity = iterator.next()
            entity.downloadStatus = 1
            DB.blockDao.insert(entity)
            blockIds.add(entity.blockId!!)
            distribution(entity)
            EventBus.getDefault().post(BlockDownloadEvent(false, entity.blockId!!))
            iterator.remove()
            return
        }
    }


    /**
     * Declared for Java callers because the put() into workingQueue can be interrupted.
     */
    @Throws(InterruptedException::class)
    private fun action(bLock: BlockEntity, workingQueue: ArrayBlockingQueue<BlockEntity>) {
        var index = 0
        val blockId = bLock.blockId!!
        // Starts from the stored byte count, or 0 with no row, so progress continues across
        // pauses.
        var downloadSize = DB.getBLockById(blockId, UserHelper.userId!!)?.downloadSize ?: 0f
        // Guarded so that running the same block again does not list it twice.
        if (!loadingBlockList.contains(bLock)) {
            loadingBlockList.add(bLock)
        }
        val headUpList = bLock.headUpList!!
        //开始下载
        headUpList.forEach { image ->
            //开始下载
            if (image.isNotDownloadCompleted) {
                val path = image.url!!
                // Records the in-flight URL so pause() and del() can cancel this exact request.
                blockMapImage[blockId] = path
                //下载
                if (ImageDownLoadUtil.download(
                        AbstractBaseApp.mContext,
                        image,
                        path,
                        path.fileName(),
                        object : ProgressResponseListener {
                            override fun onProgressChanged(
                                numBytes: Long,
                                totalBytes: Long,
                                percent: Float,
                                downloadSizePerSecond: Long?
                            ) {
                                // downloadSize grows by the reported per-second byte count,
                                // once per callback, and starts from the size saved in the
                                // database, so a resumed block keeps counting; e.g. 2,097,152
                                // bytes is passed as 2.0 MB before format().
                                downloadSize += downloadSizePerSecond!!
                                // Each listener gets its own main-thread coroutine, which reads
                                // the captured downloadSize when it runs, not when it is launched.
                                pictureObList.forEach { ob ->
                                    GlobalScope.launch(Dispatchers.Main) {
                                        ob(blockId, (downloadSize / 1024.0 / 1024.0).format(), bLock.headUpImgTotalSize, formatSpeed(downloadSizePerSecond))
                                    }
                                }
                            }
                        })
                ) {

                    //生成大图和缩略图
                    try {
                        // get() blocks this thread until Glide decodes the file at screen size.
                        // The bitmap is thrown away and any exception is swallowed, so a failed
                        // decode still lets the image count as done.
                        Glide.with(AbstractBaseApp.mContext)
                            .asBitmap()
                            .load("file://${image.appFilePath}")
                            .submit(
                                Resources.getSystem().displayMetrics.widthPixels,
                                Resources.getSystem().displayMetrics.heightPixels
                            )
                            .get()
                    } catch (e: Exception) {
                    }

                    //写入图片尺寸
                    val options = BitmapFactory.Options()
                    // Reads only the header, so no pixels are allocated; if decoding fails,
                    // outWidth and outHeight come back as -1.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(image.appFilePath, options)
                    image.width = options.outWidth
                    image.height = options.outHeight

                    // 3 is the status stored for a finished image. Saving the block's downloadSize
                    // after each image is what lets a resumed block keep counting.
                    image.downloadStatus = 3
                    DB.imageDao.update(image)
                    bLock.downloadSize = downloadSize
                    DB.blockDao.insert(bLock)
                    // index also counts images finished earlier; e.g. 4 already done and this one
                    // finishing reports 5 of 10.
                    index += 1
                    imageObList.forEach { ob ->
                        GlobalScope.launch(Dispatchers.Main) {
                            ob(blockId, index, headUpList.size)
                        }
                    }
                    // Moves to the next image and skips the index += 1 at the end of the loop
                    // body, which this branch has already done.
                    return@forEach
                } else {
                    //处理下载失败
                    image.downloadStatus = 4
                    DB.imageDao.update(image)
                    blockMapImage.remove(blockId)
                    // A paused block failing (from cancelCall) is left as is. A block awaiting
                    // deletion is not re-saved but still reaches the failure listeners.
                    if (!pauseQueue.contains(bLock)) {
                        if (!preDeleteBlockId.contains(bLock.id!!)) {
                            bLock.downloadStatus = 4
                            // apply runs after the insert whatever it returns, so the failed block
                            // always joins pauseQueue here.
                            DB.blockDao.insert(bLock).apply {
                                pauseQueue.add(bLock)
                            }
                        }

                        downloadFailObList.forEach { ob ->
                            GlobalScope.launch(Dispatchers.Main) {
                                ob(bLock.blockId!!)
                            }
                        }
                    }

                    // Drops the block from every active structure, so only pauseQueue (when added
                    // above) still holds it.
                    queueA.remove(bLock)
                    queueB.remove(bLock)
                    queueC.remove(bLock)
                    loadingBlockList.remove(bLock)
                    blockIds.remove(blockId)
                    //吸收新的下载
                    synchronized(freeBlockList) {
                        // Pulls at most one parked block, and only when this worker's queue is
                        // empty, so freeBlockList drains in order.
                        if (workingQueue.size == 0 && freeBlockList.size > 0) {
                            workingQueue.put(freeBlockList.removeAt(0))
                        }
                    }
                    // Stops at the first failed image; the later images stay as they are.
                    return
                }
            }
            // Already-finished images are skipped but still counted, so later reports include
            // them.
            index += 1
        }
        //处理下载成功
        bLock.downloadStatus = 2
        DB.blockDao.insert(bLock).apply {
            blockMapImage.remove(blockId)
            loadingBlockList.remove(bLock)
            blockIds.remove(blockId)
            //吸收新的下载
            synchronized(freeBlockList) {
                if (workingQueue.size == 0 && freeBlockList.size > 0) {
                    workingQueue.put(freeBlockList.removeAt(0))
                }
            }
            // Completion listeners all run in one main-thread coroutine, after the database row is
            // saved.
            GlobalScope.launch(Dispatchers.Main) {
                downloadOverObList.forEach { it(blockId) }
            }
        }
    }

    fun del(blockEntity: BlockEntity) {
        // The id is marked first, so a failure caused by the cancel below is not saved back as
        // status 4. It stays marked until onDelOver().
        preDeleteBlockId(blockEntity.id!!)
        for (load in loadingBlockList){
            if(blockEntity.blockId == load.blockId){
                ImageUtil.cancelCall(blockMapImage[blockEntity.blockId])
                blockMapImage.remove(blockEntity.blockId)
            }
        }
        loadingBlockList.remove(blockEntity)
        blockIds.remove(blockEntity.blockId)
        pauseQueue.remove(blockEntity)
        // Unlike distribution and pause, this removal does not take freeBlockList's lock. Nothing
        // here touches the database.
        freeBlockList.remove(blockEntity)
        queueA.remove(blockEntity)
        queueB.remove(blockEntity)
        queueC.remove(blockEntity)
    }

    private fun preDeleteBlockId(id: Int) {
        preDeleteBlockId.add(id)
    }

    fun onDelOver() {
        // Clears every pending id at once, not only the one deleted last.
        preDeleteBlockId.clear()
    }

    /**
     * Null gives "0KB/s". Only values above 1,048,576 use MB/s, e.g. 1,572,864 gives "1.50MB/s",
     * while exactly 1,048,576 gives "1024.00KB/s". "###.00" drops a leading zero, so 512 gives
     * ".50KB/s".
     */
    internal fun formatSpeed(bytes: Long?): String {
        if(bytes == null){
            return "0KB/s"
        }
        val buffer = StringBuffer()
        val df = DecimalFormat("###.00")
        if (bytes > 1024 * 1024) {
            buffer.append(df.format((bytes / 1024.00 / 1024.00)))
            buffer.append("MB/s")
        } else {
            buffer.append(df.format((bytes / 1024.00)))
            buffer.append("KB/s")
        }
        return buffer.toString()
    }

}
