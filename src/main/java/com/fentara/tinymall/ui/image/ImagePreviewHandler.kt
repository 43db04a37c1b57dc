package com.fentara.tinymall.ui.image

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * The image preview's main-thread handler: message 20 makes it read the current image. It holds
 * the activity weakly, so a pending message does not keep a closed preview alive.
 */
class ImagePreviewHandler(activity: ImgPreviewActivity) : Handler(Looper.getMainLooper()) {

    private val activity = WeakReference(activity)

    override fun handleMessage(msg: Message) {
        if (msg.what == 20) {
            activity.get()?.takeUnless { it.isFinishing }?.readImage()
        }
    }
}
