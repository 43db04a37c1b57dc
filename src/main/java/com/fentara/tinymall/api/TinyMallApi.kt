/*
 * Declares the Retrofit endpoints of the mall backend, each a POST carrying a caller-built
 * RequestBody. Every method returns an unsent Call whose payload is wrapped in BaseResult, so
 * nothing reaches the network until the caller runs execute() or enqueue() on it. List endpoints
 * differ in shape: most return a plain ArrayList, while the package library list returns a Page
 * for paged loading.
 */
package com.fentara.tinymall.api

import com.fentara.tinymall.entity.AppAdEntity
import com.fentara.tinymall.entity.ApplicationResultEntity
import com.fentara.tinymall.entity.ApplyDetailEntity
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.ColleagueApplyEntity
import com.fentara.tinymall.entity.ColleagueDetailEntity
import com.fentara.tinymall.entity.ColleagueEntity
import com.fentara.tinymall.entity.ColleagueInviteShareEntity
import com.fentara.tinymall.entity.ComposeEntity
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.entity.HomePageEntity
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.entity.Page
import com.fentara.tinymall.entity.User
import com.fentara.tinymall.entity.VersionInfoEntity

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves each one relative to the base URL's path; that
 * base URL must end in "/" for the paths to append correctly. Several Kotlin names differ from
 * their server paths, so search by path when matching server logs: loadComposeList calls
 * getMmCombList, resetPwd calls resetPassword, loadAppAdEntity calls getHomePageShare,
 * unregisterShop calls cancelShop, and buy calls purchaseBlock.
 */
interface TinyMallApi {

    /**
     * 用户注册
     */
    @POST("userRegister")
    fun userRegister(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 用户登录
     */
    @POST("login")
    fun login(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 获取用户信息
     */
    @POST("mmUser/getUserInfo")
    fun getUserInfo(@Body body: RequestBody): Call<BaseResult<User>>

    /**
     * 同意加入组织
     */
    @POST("mmUserOrg/agreeJoinOrg")
    fun agreeJoinOrg(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 批量获取当前时间最新的套餐
     */
    @POST("mmComb/getNewMmCombList")
    fun getNewMmCombList(@Body body: RequestBody): Call<BaseResult<ArrayList<ComposeEntity>>>

    /**
     * 获取套餐库列表
     */
    @POST("mmComb/getMmCombList")
    fun loadComposeList(@Body body: RequestBody): Call<BaseResult<Page<ComposeEntity>>>

    /**
     * 重置密码
     */
    @POST("mmUserAuth/resetPassword")
    fun resetPwd(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 获取组织信息
     */
    @POST("mmOrg/getOrgInfo")
    fun getOrgInfo(@Body body: RequestBody): Call<BaseResult<Org>>

    /**
     * 获取首页广告信息
     */
    @POST("mmOrg/getHomePageShare")
    fun loadAppAdEntity(@Body body: RequestBody): Call<BaseResult<AppAdEntity>>

    /**
     * 获取最新的APP版本信息
     */
    @POST("mmAppVersion/getLatestVersion")
    fun loadVersionInfoEntity(@Body body: RequestBody): Call<BaseResult<VersionInfoEntity>>

    /**
     * 保存个人信息
     */
    @POST("mmUser/updateUserInfo")
    fun saveUserInfo(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 获取首页数据
     */
    @POST("mmOrgBlock/getHomePageData")
    fun getHomePageData(@Body body: RequestBody): Call<BaseResult<HomePageEntity>>

    /**
     * 获取国家列表
     */
    @POST("mmCountry/getCountryList")
    fun getCountryList(@Body body: RequestBody): Call<BaseResult<ArrayList<CountryEntity>>>

    /**
     * 发送短信验证码
     */
    @POST("mmSms/sendSmsVerifyCode")
    fun sendSmsVerifyCode(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 获取加入组织申请记录详情
     */
    @POST("mmOrgApply/getApplyJoinDetail")
    fun getApplyJoinDetail(@Body body: RequestBody): Call<BaseResult<ApplyDetailEntity>>

    /**
     * 获取加入组织申请记录
     */
    @POST("mmOrgApply/getApplyJoinList")
    fun getApplyJoinList(@Body body: RequestBody): Call<BaseResult<ArrayList<ColleagueApplyEntity>>>

    /**
     * 获取我的同事
     */
    @POST("mmUserOrg/getMyColleagueList")
    fun getMyColleagueList(@Body body: RequestBody): Call<BaseResult<ArrayList<ColleagueEntity>>>

    /**
     * 申请加入销售公司
     */
    @POST("mmOrgApply/applyJoinCompany")
    fun applyJoinCompany(@Body body: RequestBody): Call<BaseResult<ApplicationResultEntity>>

    /**
     * 获取同事详情
     */
    @POST("mmUserOrg/getMyColleagueDetail")
    fun getMyColleagueDetail(@Body body: RequestBody): Call<BaseResult<ColleagueDetailEntity>>

    /**
     * 检验是否查询过组合
     */
    @POST("mmCombEncrypt/checkCombEncrypt")
    fun checkCombEncrypt(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 获取邀请码所对应的营销组织信息
     */
    @POST("mmUserInvite/getInviteByMarkCode")
    fun getInviteByMarkCode(@Body body: RequestBody): Call<BaseResult<ColleagueInviteShareEntity>>

    /**
     * 获取邀请成为同事分享
     */
    @POST("mmUserOrg/inviteMember")
    fun inviteMember(@Body body: RequestBody): Call<BaseResult<ColleagueInviteShareEntity>>

    /**
     * 拒绝申请
     */
    @POST("mmOrgApply/getRefuseJoin")
    fun getRefuseJoin(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 删除同事
     */
    @POST("mmUserOrg/delOrgUser")
    fun delOrgUser(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 转让店铺
     */
    @POST("mmUserOrg/transferMainUser")
    fun transferMainUser(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 注销店铺
     */
    @POST("mmUserOrg/cancelShop")
    fun unregisterShop(@Body body: RequestBody): Call<BaseResult<String>>

    /**
     * 购买区块
     */
    @POST("mmOrgBlock/purchaseBlock")
    fun buy(@Body body: RequestBody): Call<BaseResult<String>>
}
