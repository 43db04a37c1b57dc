/*
 * Carries a combination's listing data and display flags, and builds its summary from the same
 * string resource that ComboBlock uses.
 */
package com.fentara.tinymall.entity

import android.content.Context
import com.fentara.tinymall.R

data class ComposeEntity(
    var combId: String,
    var canPurchase: Int = 0,
    var combName: String?,
    var pieces: Int = 0,
    var totalVolume: Float = 0f,
    var totalWeight: String = "",
    var headUpImg: ArrayList<String>?,
    var showImage: Boolean,
    var headUpCompressionImg: ArrayList<String>?,
    var encrypt: Boolean,
    var seen: Boolean  = false
) {
    /**
     * Arguments go pieces, totalVolume, totalWeight, matching ComboBlock's order; totalVolume 0f
     * prints as "0.0", and the default empty totalWeight leaves that slot blank.
     */
    fun info(context: Context): String {
        return String.format(
            context.getString(R.string.simple_block_info), pieces.toString(),
            totalVolume.toString(),
            totalWeight
        )
    }
}
