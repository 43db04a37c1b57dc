/*
 * Comb record; only headUpCompressionImg is nullable, the other fields are non-null Strings.
 */
package com.fentara.tinymall.entity

data class CombEntity(
    var combId: String,
    var combName: String,
    var headUpImg: String,
    var canPurchase: String,
    var headUpCompressionImg: String?
)
