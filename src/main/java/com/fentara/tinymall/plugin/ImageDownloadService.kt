/*
 * Downloads every not-yet-finished image of one block passed in the start intent, reporting
 * progress through a notification and through the observer lists held by BlockDownloadManager.
 * onStartCommand hands the block to action on a new thread, and action walks headUpList in order,
 * saving each finished image and the block's running byte total to the DB. The first failed image
 * ends the run: the block may be paused, it is removed from the manager's shared collections, the
 * oldest free block may be promoted into queueA, and queueAStatus goes back to WAITING. If every
 * image succeeds, the same cleanup runs, finish observers are told, the service stops and the
 * notification is cancelled.
 */
package com.fentara.tinymall.plugin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.fentara.tinymall.R
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.ImageEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.util.ImageDownLoadUtil

import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.ext.fileName
import org.valdarix.common.ext.format
import org.valdarix.common.http.response.ProgressResponseListener

class ImageDownloadService : Service() {

    /**
     * Last non-zero speed text that formatSpeed returned, reused when a callback brings no speed
     * or one that rounds to zero.
     */
    private var lastSpeed: String = "0KB/s"

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Downloads and the blocking Glide get() below must stay off the main thread, so each start
     * runs the whole block on its own thread. The system's restart of the service after its
     * process was killed brings no intent, and so no block: that start only stops the service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        object : Thread() {
            override fun run() {
                intent?.getParcelableExtra<BlockEntity>("data")?.let { action(it) } ?: stopSelf(startId)
            }
        }.start()
        // Returns at once, while the thread does the work.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun action(bLock: BlockEntity) {
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one given to the builder below, or the notification
            // has no channel on Android O and later.
            val notificationChannel = NotificationChannel("Image_download", "image_download_message", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(this, "Image_download")

        builder.setSmallIcon(R.mipmap.app_launcher)
        builder.setContentTitle(getString(R.string.download_ing))
        builder.setContentText(getString(R.string.download_tip))
        builder.setAutoCancel(false)
        // The maximum is headUpImgTotalSize cut to Int, and the callback updates report
        // downloadSize turned from bytes into whole megabytes against it.
        builder.setProgress(bLock.headUpImgTotalSize.toInt(), 0, false)

        notificationManager.notify(1, builder.build())
        var completedCount = 0

        // Starts from the stored total, so a resumed block's progress carries on from its saved
        // value, or from 0 when no row is found.
        var downloadSize = DB.getBLockById(bLock.blockId!!, UserHelper.getUserId()!!)?.downloadSize
            ?: 0f

        // The contains check keeps the block from being listed twice when it is started again.
        if (!BlockDownloadManager.get().loadingBlockList.contains(bLock)) {
            BlockDownloadManager.get().loadingBlockList.add(bLock)
        }


        // completedCount also counts images already downloaded, so observers get completed images
        // out of the full list size.
        for (image: ImageEntity in bLock.headUpList!!) {
            if (image.isNotDownloadCompleted) {
                // Records which URL this block is fetching right now; the entry is removed on
                // failure and on completion.
                BlockDownloadManager.get().blockMapImage[bLock.blockId!!] = image.url!!
                var result = ImageDownLoadUtil.download(
                    AbstractBaseApp.mContext,
                    image,
                    image.url!!,
                    image.url!!.fileName(),
                    object : ProgressResponseListener {
                        override fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, downloadSizePerSecond: Long?) {
                            // Counted once per callback, whatever the number of observers.
                            downloadSize += downloadSizePerSecond!!
                            for (action in BlockDownloadManager.get().pictureObList) {
                                // One main-thread coroutine per observer, so the notification is
                                // re-posted once per observer. Example: 3,145,728 bytes gives 3.0
                                // MB, so the bar shows 3.
                                GlobalScope.launch(Dispatchers.Main) {
                                    builder.setProgress(bLock.headUpImgTotalSize.toInt(), (downloadSize / (1024.0 * 1024.0)).toInt(), false)
                                    notificationManager.notify(1, builder.build())
                                    action(bLock.blockId!!, (downloadSize / (1024.0 * 1024.0)).format(), bLock.headUpImgTotalSize, formatSpeed(downloadSizePerSecond))
                                }
                            }
                        }
                    })
                if (result) {
                    try {
                        // Blocking Glide load of the saved file at screen size; the bitmap is
                        // discarded, and any exception is swallowed, so a failure here does not
                        // fail the image.
                        Glide.with(AbstractBaseApp.mContext).asBitmap().load("file://${image.appFilePath}").submit(
                            Resources.getSystem().displayMetrics.widthPixels,
                            Resources.getSystem().displayMetrics.heightPixels
                        ).get()
                    } catch (ignored:Exception) {
                    }
                    val option = BitmapFactory.Options()
                    // Only the bounds are decoded and no pixels are allocated; if decoding fails,
                    // outWidth and outHeight are -1.
                    option.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(image.appFilePath, option)
                    image.width = option.outWidth
                    image.height = option.outHeight
                    image.downloadStatus = 3
                    DB.getImageDao().update(image)

                    bLock.downloadSize = downloadSize
                    // Saving the block after each image keeps the stored downloadSize current for
                    // the resume read above.
                    DB.getBlockDao().insert(bLock)
                    completedCount++

                    for (action in BlockDownloadManager.get().imageObList) {
                        GlobalScope.launch(Dispatchers.Main) {
                            // The lambda captures the var completedCount itself, so it reads
                            // whatever value it has when the coroutine runs, which may already be
                            // higher.
                            action(bLock.blockId!!, completedCount, bLock.headUpList!!.size)
                        }
                    }
                } else {
                    image.downloadStatus = 4
                    DB.getImageDao().update(image)

                    BlockDownloadManager.get().blockMapImage.remove(bLock.blockId!!)

                    // Only a block that is not already paused is handled here. It is marked 4 and
                    // paused unless its id is awaiting deletion, and failure observers are told in
                    // either case.
                    if (!BlockDownloadManager.get().pauseQueue.contains(bLock)) {
                        if (!BlockDownloadManager.get().preDeleteBlockId.contains(bLock.id!!)) {
                            bLock.downloadStatus = 4
                            DB.getBlockDao().insert(bLock)
                            BlockDownloadManager.get().pauseQueue.add(bLock)
                        }

                        for (action in BlockDownloadManager.get().downloadFailObList) {
                            GlobalScope.launch(Dispatchers.Main) {
                                action(bLock.blockId!!)
                            }
                        }
                    }
                    // The block leaves queueA and the manager's tracking lists on failure, just as
                    // it does on success.
                    BlockDownloadManager.get().queueA.remove(bLock)
                    BlockDownloadManager.get().loadingBlockList.remove(bLock)
                    BlockDownloadManager.get().blockIds.remove(bLock.blockId!!)

                    // The check and the move happen under the freeBlockList lock, so only one
                    // thread can move the head of freeBlockList into an empty queueA.
                    synchronized(BlockDownloadManager.get().freeBlockList) {
                        if (BlockDownloadManager.get().queueA.size == 0 && BlockDownloadManager.get().freeBlockList.size > 0) {
                            BlockDownloadManager.get().queueA.put(BlockDownloadManager.get().freeBlockList.removeAt(0))
                        }
                    }
                    BlockDownloadManager.get().queueAStatus = BlockDownloadManager.get().WAITING
                    // This path neither stops the service nor cancels the notification.
                    return
                }
            } else {
                // Images already finished still count toward completedCount.
                completedCount++
            }
        }


        // Status 2 marks the whole block as finished.
        bLock.downloadStatus = 2
        DB.getBlockDao().insert(bLock)

        BlockDownloadManager.get().blockMapImage.remove(bLock.blockId)
        BlockDownloadManager.get().loadingBlockList.remove(bLock)
        BlockDownloadManager.get().blockIds.remove(bLock.blockId)
        synchronized(BlockDownloadManager.get().freeBlockList) {
            if (BlockDownloadManager.get().queueA.size == 0 && BlockDownloadManager.get().freeBlockList.size > 0) {
                BlockDownloadManager.get().queueA.put(BlockDownloadManager.get().freeBlockList.removeAt(0))
            }
        }

        // A single coroutine informs every finish observer in turn, unlike the per-observer
        // coroutines above.
        GlobalScope.launch(Dispatchers.Main) {
            for (action in BlockDownloadManager.get().downloadOverObList) {
                action(bLock.blockId!!)
            }

        }

        // stopSelf() with no id stops the service even if a later start is still running its
        // thread.
        stopSelf()
        notificationManager.cancel(1)
        BlockDownloadManager.get().queueAStatus = BlockDownloadManager.get().WAITING
        return
    }

    /**
     * Divides by 1024² above 1 MB/s and by 1024 otherwise. Example: 1,572,864 gives "1.50MB/s",
     * and exactly 1,048,576 gives "1024.00KB/s". Speeds of 0 to 5 bytes format as "0.00KB/s", so
     * the previous text is returned and lastSpeed is left as it was.
     */
    internal fun formatSpeed(speed: Long?): String {
        if (speed == null) {
            return lastSpeed
        } else {
            val stringBuffer = StringBuffer()
            val df = DecimalFormat("##0.00")
            if (speed > 1024 * 1024) {
                stringBuffer.append(df.format(speed / (1024.0 * 1024.0))).append("MB/s")
            } else {
                stringBuffer.append(df.format(speed / 1024.0)).append("KB/s")
            }
            if ("0.00KB/s" == stringBuffer.toString()) {
                return lastSpeed
            } else {
                lastSpeed = stringBuffer.toString()
                return stringBuffer.toString()
            }
        }
    }

    /**
     * Binding is not supported; the service only works through start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
