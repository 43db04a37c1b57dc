/*
 * Groups the home page's organization lists, image lists and combination list into one value.
 */
package com.fentara.tinymall.entity

data class HomePageEntity(
    var userFollowList:ArrayList<Org>,
    var orgList: ArrayList<Org>,
    var imageList:ArrayList<String>,
    var combList:ArrayList<CombEntity>,
    var headUpCompressionImg:ArrayList<String>
)
