/*
 * Holds one stone block's identifiers, image strings, grade, dimensions, origin and QR code as a
 * Serializable data class, and derives a formatted summary and a numeric grade rank from those
 * fields.
 */
package com.fentara.tinymall.entity

import android.content.Context
import com.fentara.tinymall.R
import java.io.Serializable

data class BlockDetail(
    var blockId: String,
    var blockNo: String,
    var headUpImg: String,
    var lookDownImg: String,
    var mmGradeStr: String,
    var mmGrade: Int,
    var mmHigh: Float,
    var mmLong: Float,
    var mmWeight: Float,
    var mmWidth: Float,
    var mmVolume: String,
    var orgAddr: String,
    var orgArea: String,
    var orgCity: String,
    var orgCountry: String,
    var orgProvince: String,
    var orgId: String,
    var orgName: String,
    var qrCode: String,
    var stoneImg: String,
    var stoneName: String
) : Serializable {

    /**
     * Fills the block_info resource template with four values in order; weight goes through
     * Float.toString, so 12.5 becomes "12.5".
     */
    fun info(context: Context) =
        String.format(
            context.getString(R.string.block_info),
            blockNo,
            mmGradeStr,
            mmVolume,
            mmWeight.toString()
        )

    fun toLevelInt(): Int {
        // Ranks letter grades from 0 for "A+" to 8 for "C-"; any other string, including empty,
        // falls back to mmGrade.
        return when (mmGradeStr) {
            "A+" -> 0
            "A" -> 1
            "A-" -> 2
            "B+" -> 3
            "B" -> 4
            "B-" -> 5
            "C+" -> 6
            "C" -> 7
            "C-" -> 8
            else -> mmGrade
        }
    }


}
