package com.fentara.tinymall.entity

import java.io.Serializable

// JSON里面的块体信息结构
data class BlockJsonData(
    var headUpImgTotalSize: Float, var headUpImgList: ArrayList<String>, var lookDownImgList: ArrayList<String>,
    var mmOrgBlockDto: BlockDetail
): Serializable
