/*
 * Gathers the main screen's remote calls: paged combination lists filtered by keyword, the company
 * ad carousel, the version-update check, buying a combination, company info and the password check
 * on a combination. Every method follows the same path: it fills a Gson JsonObject, serializes it
 * into an application/json body, calls one TinyMallApi endpoint and returns the inherited convert
 * of the response. The only shared state is the lazily built API service and, for company info,
 * the KV store entries keyed by orgId.
 */
package com.fentara.tinymall.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fentara.tinymall.api.TinyMallApi
import com.fentara.tinymall.entity.AppAdEntity
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.ComposeEntity
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.entity.Page
import com.fentara.tinymall.entity.VersionInfoEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.core.BaseModel
import org.valdarix.common.db.KV
import org.valdarix.common.http.HttpUtil
import org.valdarix.common.utils.AppUtils

/**
 * Service层接口：首页
 */
class MainModel : BaseModel() {
    /**
     * Resolved once on first use and then shared by every method below.
     */
    val tinyMallApi by lazy {
        HttpUtil.util.getService(TinyMallApi::class.java) as TinyMallApi
    }

    //获取组合列表
    suspend fun loadComposeList(
        orgId: String?,
        keyword: String?,
        pageNum: Int
    ): BaseResult<Page<ComposeEntity>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("keyword", keyword)
        jsonObject.addProperty("pageNum", pageNum)
        // The page size is fixed at 10, so callers choose only the orgId, keyword and pageNum.
        jsonObject.addProperty("pageSize", 10)
        val result = tinyMallApi.loadComposeList(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    //获取组合列表
    suspend fun getNewMmCombList(
        keyword: String?,
        pageNum: Int
    ): BaseResult<ArrayList<ComposeEntity>> {
        // Unlike loadComposeList, this sends no orgId, and the result is a plain list rather than
        // a Page.
        val jsonObject = JsonObject()
        jsonObject.addProperty("keyword", keyword)
        jsonObject.addProperty("pageNum", pageNum)
        jsonObject.addProperty("pageSize", 10)
        val result = tinyMallApi.getNewMmCombList(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    //获取公司广告轮播
    suspend fun loadAppAdEntity(orgId: String?): BaseResult<AppAdEntity> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orgId", orgId)
        val result = tinyMallApi.loadAppAdEntity(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    //获取版本更新信息
    suspend fun loadVersionInfoEntity(): BaseResult<VersionInfoEntity> {
        val jsonObject = JsonObject()
        // The request carries a fixed app name and platform plus the installed version code, which
        // AppUtils reads from the application-wide context.
        jsonObject.addProperty("appName", "lsmall")
        jsonObject.addProperty("clientType", "ANDROID")
        jsonObject.addProperty("versionCode", AppUtils.getVersionCode(AbstractBaseApp.mContext))

        val result = tinyMallApi.loadVersionInfoEntity(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    //购买组合
    suspend fun buy(combId: String): BaseResult<String> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("combId", combId)

        // The combination id is the only field sent, and the response data is a String.
        val result = tinyMallApi.buy(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }

    suspend fun loadOrg(orgId: String): BaseResult<Org> {
        // This uses the same orgInfo-plus-id key as HomePageModel.loadOrg, so an entry cached by
        // either class is served to both.
        val preOrgInfo: String = "orgInfo" + orgId
        var orgInfo = ""
        try {
            orgInfo = KV.get(preOrgInfo, "")
        } catch (e: Exception) {
            // 读取缓存失败时按无缓存处理
        }
        // A failed read was treated as an empty string above, so it also falls through to the
        // network request.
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
        // Only a successful response is cached, so later calls for this orgId are answered from
        // the KV store without a request.
        if (result.result) {
            val orgInfoJson: String = Gson().toJson(result.data)
            KV.put(preOrgInfo, orgInfoJson)
        }
        return result
    }

    //解密照片
    suspend fun decryptPhoto(combId: String, password: String): BaseResult<String> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("combId", combId)
        jsonObject.addProperty("password", password)
        // Sends the combination id together with the entered password to the encryption-check
        // endpoint.
        val result = tinyMallApi.checkCombEncrypt(
            Gson().toJson(jsonObject)
                .toRequestBody("application/json".toMediaType())
        )
        return convert(result)
    }
}
