/*
 * Sends user-profile requests to the backend as JSON bodies and returns typed results. Each call
 * builds a Gson JsonObject, serializes it, posts it through the shared service, and hands the raw
 * response to the inherited convert.
 */
package com.fentara.tinymall.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fentara.tinymall.api.TinyMallApi
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.User
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.valdarix.common.core.BaseModel
import org.valdarix.common.http.HttpUtil

class UserModel: BaseModel() {

    /**
     * Created on first access and reused by both requests afterwards.
     */
    val tinyMallApi: TinyMallApi by lazy {
        HttpUtil.util.getService(TinyMallApi::class.java) as TinyMallApi
    }

    /**
     * 保存用户信息
     */
    suspend fun saveUserInfo(userId: String?, avatar: String?, nickname: String?): BaseResult<String> {
        // Each argument goes in under its own key, even when null.
        val reqJson = JsonObject().apply {
            addProperty("userId", userId)
            addProperty("avatar", avatar)
            addProperty("nickname", nickname)
        }
        val reqStr = Gson().toJson(reqJson)
        return convert(tinyMallApi.saveUserInfo(reqStr.toRequestBody("application/json".toMediaType())))
    }

    /**
     * 查询用户信息
     */
    suspend fun getUserInfo(): BaseResult<User> {
        // No fields are added, so the posted body is just "{}".
        val reqJson = JsonObject()
        val reqStr = Gson().toJson(reqJson)
        return convert(tinyMallApi.getUserInfo(reqStr.toRequestBody("application/json".toMediaType())))
    }
}
