/*
 * Serializable invite-share record: org name and logo, url, markCode, failTime as a String, and an
 * integer code.
 */
package com.fentara.tinymall.entity

import java.io.Serializable

data class ColleagueInviteShareEntity(
    var failTime: String,
    var markCode: String,
    var nickname: String,
    var orgId: String,
    var orgLogo: String,
    var orgName: String,
    var url: String,
    var userId: String,
    var code:Int
):Serializable
