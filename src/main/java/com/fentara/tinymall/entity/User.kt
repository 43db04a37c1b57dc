package com.fentara.tinymall.entity

// 用户
data class User(
    var avatar: String? = null,
    var createTime: String? = null,
    var createUser: String? = null,
    var defaultImg: String? = null,
    var nickname: String? = null,
    var orgId: String? = null,
    var orgName: String? = null,
    var updateTime: String? = null,
    var updateUser: String? = null,
    var userId: String? = null,
    var isMainAcc: Int?=0
)
