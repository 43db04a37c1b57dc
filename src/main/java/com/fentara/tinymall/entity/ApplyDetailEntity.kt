/*
 * A data class of eight non-null properties, strings and integer statuses, all required at
 * construction.
 */
package com.fentara.tinymall.entity

data class ApplyDetailEntity(var inviteContent:String,
                             var agreeContent:String,
                             var applyStatus:Int,
                             var orgName:String,
                             var orgLogo:String,
                             var mergeStatus:Int,
                             var updateTime:String,
                             var mergeDetail:String)
