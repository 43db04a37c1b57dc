/*
 * Wraps the colleague and company-membership endpoints of TinyMallApi as suspend functions. Each
 * method packs its arguments into a Gson JsonObject and serializes it to a JSON request body. It
 * then awaits the matching API call and passes the response through the inherited convert to
 * return a BaseResult. All methods share the one lazily created tinyMallApi and hold no other
 * state, so they can be called in any order.
 */
package com.fentara.tinymall.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fentara.tinymall.api.TinyMallApi
import com.fentara.tinymall.entity.ApplicationResultEntity
import com.fentara.tinymall.entity.ApplyDetailEntity
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.ColleagueApplyEntity
import com.fentara.tinymall.entity.ColleagueDetailEntity
import com.fentara.tinymall.entity.ColleagueEntity
import com.fentara.tinymall.entity.ColleagueInviteShareEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.valdarix.common.core.BaseModel
import org.valdarix.common.http.HttpUtil

/**
 * 同事管理相关接口
 * */
class ColleagueModel : BaseModel(){

    /**
     * Built on first access by the synchronized lazy delegate, so every call in this class reuses
     * the same service instance; the cast throws ClassCastException if getService returns anything
     * other than a TinyMallApi.
     */
    val tinyMallApi by lazy { HttpUtil.util.getService(TinyMallApi::class.java) as TinyMallApi }


    /**
     * 我的同事- 同事列表
     * @param keyword 手机号 或备注
     * */
    suspend fun getMyColleagueList(keyword:String?):BaseResult<ArrayList<ColleagueEntity>>{
        // A null keyword is stored as JsonNull, and Gson's default serializer omits null members,
        // so the body becomes {} rather than {"keyword":null}.
        val json = JsonObject().apply {
            addProperty("keyword",keyword)
        }
        // The media type sets the request body's content type, so every endpoint here receives its
        // parameters as a JSON object, not as form fields.
        return convert(tinyMallApi.getMyColleagueList(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 我的同事- 同事详情
     * @param orgId
     * @param userId
     * */
    suspend fun getMyColleagueDetail(orgId:String?,userId:String?):BaseResult<ColleagueDetailEntity>{
        // Either id may be null, and a null one is left out of the body entirely, so the server
        // sees a missing key rather than a null value.
        val json = JsonObject().apply {
            addProperty("orgId",orgId)
            addProperty("userId",userId)
        }
        return convert(tinyMallApi.getMyColleagueDetail(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 同事详情-详情中停用员工/员工已离职-删除
     * @param orgId
     * @param userId
     * */
    suspend fun delOrgUser(orgId:String?,userId:String?):BaseResult<String>{
        // Builds the same body as getMyColleagueDetail and sends it to a different endpoint, so a
        // change to the detail payload keys must be repeated here.
        val json = JsonObject().apply {
            addProperty("orgId",orgId)
            addProperty("userId",userId)
        }
        return convert(tinyMallApi.delOrgUser(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 邀请成员
     * */
    suspend fun inviteMember():BaseResult<ColleagueInviteShareEntity>{
        // The empty apply block still serializes to {}, so the endpoint receives a valid JSON
        // object with no fields.
        val json = JsonObject().apply { }
        return convert(tinyMallApi.inviteMember(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     *  加入公司
     * @param userId （选填 商家审核时 返回）
     * @param markCode 如果是通过发生员工邀请二维码过来的，需要传  InviteEntity 中的
     * @param phone 手机号
     * @param smsCode 验证码
     * @param countryNumber 区号
     * @param orgId 商家ID （选填 商家审核时 返回）
     * @param mergeStatus 0=非空间合并  1=空间合并
     * */
    suspend fun applyJoinCompany(userId:String?,markCode:String?,phone:String,smsCode:String?,
                                 countryNumber:String,orgId:String?,mergeStatus:Int):BaseResult<ApplicationResultEntity>{
        // phone, countryNumber and mergeStatus are non-null types and are always sent; userId,
        // markCode, smsCode and orgId drop out when null. Example: a direct join with no invite
        // code, mergeStatus 0 and null userId and orgId sends only phone, smsCode, countryNumber
        // and mergeStatus.
        val json = JsonObject().apply {
            addProperty("userId",userId)
            addProperty("markCode",markCode)
            addProperty("phone",phone)
            addProperty("smsCode",smsCode)
            addProperty("countryNumber",countryNumber)
            addProperty("orgId",orgId)
            // Added as a number, so it serializes as 0 or 1 without quotes, unlike the string
            // fields.
            addProperty("mergeStatus",mergeStatus)
        }
        return convert(tinyMallApi.applyJoinCompany(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 获取成员信息
     * */
    suspend fun getInviteByMarkCode(markCode:String?):BaseResult<ColleagueInviteShareEntity>{
        val json = JsonObject().apply {
            addProperty("markCode",markCode)
        }
        return convert(tinyMallApi.getInviteByMarkCode(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 成员审批列表
     * */
    suspend fun getApplyJoinList():BaseResult<ArrayList<ColleagueApplyEntity>>{
        val json = JsonObject().apply { }
        return convert(tinyMallApi.getApplyJoinList(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 成员审批详情
     * @param applyId 申请记录ID
     * */
    suspend fun getApplyJoinDetail(applyId:String?):BaseResult<ApplyDetailEntity>{
        val json = JsonObject().apply {
            addProperty("applyId",applyId)
        }
        return convert(tinyMallApi.getApplyJoinDetail(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 同意加入公司
     * @param memberStatus 员工勾选的状态，不是手动点击
     * @param blockStatus 员工可查看单据 0：可以 1：不可以
     * @param combStatus  合并状态 0：不合并 1：合并
     * @param userId 要同意的成员用户ID
     * */
    suspend fun agreeJoinOrg(memberStatus:Int,blockStatus:Int,combStatus:Int,userId:String?):BaseResult<String>{
        // The three status ints are always sent as JSON numbers, and only userId can be dropped.
        // Example: 1, 0, 1 and "u1" give
        // {"memberStatus":1,"blockStatus":0,"combStatus":1,"userId":"u1"}.
        val json = JsonObject().apply {
            addProperty("memberStatus",memberStatus)
            addProperty("blockStatus",blockStatus)
            addProperty("combStatus",combStatus)
            addProperty("userId",userId)
        }
        return convert(tinyMallApi.agreeJoinOrg(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 审批拒绝其他成员加入
     * @param applyId 申请记录ID
     * */
    suspend fun getRefuseJoin(applyId:String?):BaseResult<String>{
        // Rejection is keyed on applyId, while agreeJoinOrg is keyed on userId, so callers must
        // pass a different id to each method.
        val json = JsonObject().apply {
            addProperty("applyId",applyId)
        }
        return convert(tinyMallApi.getRefuseJoin(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     *  转让给成员
     * @param userId 指定成员的Id
     * */
    suspend fun transferMainUser(userId:String?):BaseResult<String>{
        val json = JsonObject().apply {
            // A null userId leaves the body as {}, and the request is still sent.
            addProperty("userId",userId)
        }
        return convert(tinyMallApi.transferMainUser(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }




}
