package org.valdarix.common.utils

import android.app.Activity
import android.os.Build
import androidx.core.view.WindowInsetsControllerCompat

object StatusbarColorUtils {

    /**
     * Draws the status bar's icons and text dark (for a light bar) when dark is true, light
     * otherwise. Below Android 6 the system icons cannot be darkened and nothing changes.
     */
    fun setStatusBarDarkIcon(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }
}
