/*
 * Holds one colleague application: the applicant's profile, account, ids and status.
 */
package com.fentara.tinymall.entity

data class ColleagueApplyEntity(
    var avatar      : String,
    var nickname    : String,
    var applyStatus : Int,
    var account     : String,
    var applyId     : String,
    var userId      : String
)
