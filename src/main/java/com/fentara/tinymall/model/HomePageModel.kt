/*
 * Wraps the home-page, ad-carousel and company-info requests to the TinyMall service. Each method
 * fills a Gson JsonObject, serializes it into an application/json request body, calls one
 * TinyMallApi endpoint and returns the inherited convert of the response. Company info is read
 * from the KV store first, and the remote endpoint is called only when no cached copy exists.
 */
package com.fentara.tinymall.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fentara.tinymall.api.TinyMallApi
import com.fentara.tinymall.entity.AppAdEntity
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.HomePageEntity
import com.fentara.tinymall.entity.Org
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.valdarix.common.core.BaseModel
import org.valdarix.common.db.KV
import org.valdarix.common.http.HttpUtil

/**
 * Service层接口：首页
 */
class HomePageModel : BaseModel() {
    /**
     * Built on first access from HttpUtil's service factory, then reused by every later call on
     * this instance.
     */
    val tinyMallApi by lazy {
        HttpUtil.util.getService(TinyMallApi::class.java) as TinyMallApi
    }

    suspend fun getHomePageData(): BaseResult<HomePageEntity> {
        // No fields are added, so the body sent is just {}.
        val jsonObject = JsonObject()
        val result = tinyMallApi.getHomePageData(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    /**
     * 获取公司广告轮播
     */
    suspend fun loadAppAdEntity(orgId: String?): BaseResult<AppAdEntity> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orgId", orgId)
        val result = tinyMallApi.loadAppAdEntity(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    /**
     * 获取公司信息
     */
    suspend fun loadOrg(orgId: String): BaseResult<Org> {
        // The cache key is the prefix followed by the id, so orgId 42 gives orgInfo42.
        val preOrgInfo: String = "orgInfo" + orgId
        var orgInfo = ""
        try {
            orgInfo = KV.get(preOrgInfo, "")
        } catch (e: Exception) {
            // 读取缓存失败时按无缓存处理
        }
        // A non-empty cached string is parsed back into an Org and returned as code 0 with an
        // empty message and true, so no request is made.
        if (orgInfo != "") {
            val result: Org = Gson().fromJson<Org>(orgInfo, Org::class.java)
            return BaseResult(0, "", result, true)
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("orgId", orgId)
        val orgInfoRs = tinyMallApi.getOrgInfo(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        val result = convert(orgInfoRs)
        // Only a response whose result flag is true is written to the cache, so a failed lookup is
        // requested again on the next call.
        if (result.result) {
            val orgInfoJson: String = Gson().toJson(result.data)
            KV.put(preOrgInfo, orgInfoJson)
        }
        return result
    }

}
