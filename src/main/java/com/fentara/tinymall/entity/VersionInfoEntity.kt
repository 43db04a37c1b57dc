package com.fentara.tinymall.entity

//版本信息
data class VersionInfoEntity (
    var appIcon:String,
    var appName:String,
    var appSize:String,
    var appStatus:Int,
    var appUrl:String,
    var appVersionId:String,
    var publicStatus:Int,
    var platform:Int,
    var remark:String,
    var updateMode:Int,
    var versionCode:Int,
    var versionName:String
)
