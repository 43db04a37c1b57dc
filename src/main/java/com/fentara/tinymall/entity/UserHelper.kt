/*
 * Keeps the current user in a companion-object singleton, lazily restored from the JSON stored
 * under KV key "user" on first read. The id, org, image and main-account getters all read through
 * user, and update replaces it and posts a UserUpdateEvent to EventBus subscribers.
 */
package com.fentara.tinymall.entity

import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.valdarix.common.db.KV

class UserHelper {
    companion object{
        var userId:String?=null
            /**
             * The backing field is never read; the value always comes from user.
             */
            @JvmName("userId") get() = user?.userId
            private set

        var orgId:String?=null
            get() = user?.orgId
            private set

        var defaultImg:String?=null
            get() = user?.defaultImg
            private set

        var isMainAcc:Int?=0
            private set(value) {
                field=value
            }
            @JvmName("mainAcc") get() = user?.isMainAcc

        // 首次读取时从本地存储的 JSON 恢复用户
        var user: User? = null
            @JvmName("user") get() {
                // A null field, even after setUser(null), retries the load from KV on each read.
                if (field==null){
                    var json=""
                    try {
                        json= KV.kvDao.get("user")?.stringValue?:""
                    }catch (e:Exception){
                        json=""
                    }
                    if(json!=""){
                        field = Gson().fromJson(json,User::class.java)
                    }
                }
                return field
            }
            @JvmName("user") set(value) {
                field=value
            }

        fun getUserId() = userId

        fun isMainAcc() = isMainAcc

        fun getUser() = user

        /**
         * Unlike update, posts no UserUpdateEvent.
         */
        fun setUser(u: User?) { user = u }

        fun update(u:User){
            user=u
            EventBus.getDefault().post(UserUpdateEvent())
        }
    }
}
