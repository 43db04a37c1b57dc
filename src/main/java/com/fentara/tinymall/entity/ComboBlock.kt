/*
 * Holds one combination's details as a Java Serializable value and builds a one-line summary of
 * its pieces, volume and weight from a string resource.
 */
package com.fentara.tinymall.entity

import android.content.Context
import com.fentara.tinymall.R
import java.io.Serializable

data class ComboBlock(
    var combName: String,
    var mmWeight: Float = 0f,
    var orgId: String,
    var orgName: String,
    var pieces: Int,
    var qrCode: String,
    var shareImg: String,
    var totalVolume: String
) : Serializable {

    /**
     * Fills simple_block_info with pieces, totalVolume and mmWeight, in that order; mmWeight
     * prints through Float.toString, so 0f shows as "0.0".
     */
    fun info(context: Context): String {
        return String.format(
            context.getString(R.string.simple_block_info),
            pieces.toString(),
            totalVolume,
            mmWeight.toString()
        )
    }
}
