package org.valdarix.common.utils

import android.content.Context

/**
 * Sizes of the screen and the status bar, in pixels.
 */
object ScreenUtil {

    /** Height of the status bar; 24dp when the system does not say. */
    fun getStatusHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else (24 * res.displayMetrics.density + 0.5f).toInt()
    }

    /** Width of the screen in its current orientation. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Height of the screen in its current orientation. */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
