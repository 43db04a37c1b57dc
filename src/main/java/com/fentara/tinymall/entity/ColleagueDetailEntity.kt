/*
 * Mutable holder for one colleague's avatar, nickname, phone, orgId, origin and userId.
 */
package com.fentara.tinymall.entity

data class ColleagueDetailEntity(
        var avatar: String,
        var nickname: String,
        var orgId: String,
        var origin: String,
        var phone: String,
        var userId: String
)
