/*
 * Darkens or brightens a color in HSV space, by default in steps of 0.1. Darker raises saturation
 * and lowers value by the factor, and brighter does the reverse; for example, saturation 0.5 and
 * value 0.8 darken to 0.6 and 0.7.
 */
package org.valdarix.common.utils

import android.graphics.Color

object ColorUtil {
    fun getDarkerColor(color: Int): Int {
        return getDarkerColor(color, 0.1f)
    }

    fun getDarkerColor(color: Int, factor: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] = hsv[1] + factor
        hsv[2] = hsv[2] - factor
        return Color.HSVToColor(hsv)
    }

    fun getBrighterColor(color: Int): Int {
        return getBrighterColor(color, 0.1f)
    }

    fun getBrighterColor(color: Int, factor: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] = hsv[1] - factor
        hsv[2] = hsv[2] + factor
        return Color.HSVToColor(hsv)
    }
}
