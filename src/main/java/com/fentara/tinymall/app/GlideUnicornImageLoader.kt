/*
 * Bridges the customer-service SDK's image loading onto Glide. It offers a blocking load that
 * returns a bitmap or null, and an asynchronous load that reports back through the SDK listener.
 * Both loads use the application context captured at construction.
 */
package com.fentara.tinymall.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader
import java.util.concurrent.ExecutionException

class GlideUnicornImageLoader(context: Context) :
    UnicornImageLoader {
    /**
     * Holds the application context rather than the caller's, so no Activity is retained by this
     * loader.
     */
    private var context: Context?
    override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = Glide.with(context!!)
                .asBitmap()
                .load(uri)
                .submit()
                .get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return bitmap
    }

    override fun loadImage(
        uri: String?,
        width: Int,
        height: Int,
        listener: ImageLoaderListener?
    ) {
        // Non-positive sizes mean "no constraint"; for example, width 0 with height 200 requests
        // the original width scaled to a height of 200.
        val widthTemp = if (width > 0) width else Target.SIZE_ORIGINAL
        val heightTemp = if (height > 0) height else Target.SIZE_ORIGINAL
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .into(object : CustomTarget<Bitmap?>(widthTemp, heightTemp) {
                override fun onLoadCleared(placeholder: Drawable?) {}
                // A failed load does not call the listener, so callers get no callback when an
                // image fails.
                override fun onLoadFailed(errorDrawable: Drawable?) {}
                override fun onLoadStarted(placeholder: Drawable?) {}
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    listener?.onLoadComplete(resource)
                }
            })
    }

    init {
        this.context = context.applicationContext
    }
}
