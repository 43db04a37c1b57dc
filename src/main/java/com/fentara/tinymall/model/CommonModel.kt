package com.fentara.tinymall.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fentara.tinymall.api.TinyMallApi
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.entity.User
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.valdarix.common.core.BaseModel
import org.valdarix.common.http.HttpUtil

/**
 * 通用的接口
 * */
class CommonModel:BaseModel() {
    /**
     * Created lazily on first call, separately from the instance held by the other model.
     */
    val tinyMallApi by lazy { HttpUtil.util.getService(TinyMallApi::class.java) as TinyMallApi }

    /**
     * 发送验证码
     * @param phone String 手机号
     * @param type Int 验证码类型 1=注册 2=密码修改
     * @param countryNumber 国家用户号码 例如86
     * */
    suspend fun sendSmCode(phone:String?,type:Int,countryNumber:String?):BaseResult<String>{
        // type selects the purpose of the code: 1 for registration, 2 for password change. A null
        // phone or countryNumber is dropped from the body rather than sent as null.
        val json = JsonObject().apply {
            addProperty("phone",phone)
            addProperty("type",type)
            addProperty("countryNumber",countryNumber)
        }
        return convert(tinyMallApi.sendSmsVerifyCode(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 注册
     * @param phone String 手机号
     * @param smsCode String 短信验证码 人证相验证码
     * @param countryNumber String 国家代码 例如中国86
     * @param password String 密码
     * @param orgId String 加入公司指定的ID
     * */
    suspend fun userRegister(phone:String?,smsCode:String?,countryNumber:String?,password:String?,orgId:String?):BaseResult<String>{
        val json = JsonObject().apply {
            addProperty("phone",phone)
            addProperty("smsCode",smsCode)
            // Fixed to "ANDROID" in every register, login and reset request from this client.
            addProperty("devType","ANDROID")
            addProperty("password",password)
            addProperty("countryNumber",countryNumber)
            // The key is only added when orgId is non-null. Default Gson would drop a null member
            // anyway, so in both cases the body carries no orgId key.
            orgId?.let { addProperty("orgId",it) }
        }
        return convert(tinyMallApi.userRegister(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 获取区号列表
     * */
    suspend fun getArea():BaseResult<ArrayList<CountryEntity>>{
        val json = JsonObject().apply {  }
        return convert(tinyMallApi.getCountryList(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }


    /**
     * 登录
     * @param accountType 是否是员工登录 1=员工  2=老板
     * @param phone 手机号
     * @param smsCode 验证码 人证相验证码
     * @param countryNumber 国家区号
     * @param password 登录密码
     * */
    suspend fun login(accountType:Int,phone:String?,smsCode:String?,countryNumber:String?,password:String?):BaseResult<String>{
        val json = JsonObject().apply {
            addProperty("phone",phone)
            // Always sent as a number: 1 for employee, 2 for boss.
            addProperty("accountType",accountType)
            addProperty("smsCode",smsCode)
            addProperty("devType","ANDROID")
            addProperty("password",password)
            addProperty("countryNumber",countryNumber)
        }
        return convert(tinyMallApi.login(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 获取登录用户基本信息
     * */
    suspend fun getUserInfo():BaseResult<User>{
        // There are no parameters, so the body is "{}".
        val json = JsonObject().apply {
        }
        return convert(tinyMallApi.getUserInfo(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 重置密码
     *
     * @param phone 手机号
     * @param smsCode 验证码 人证相验证码 不填
     * @param countryNumber 国家区号
     * @param password 新密码
     * */
    suspend fun resetPwd(smsCode: String?,countryNumber: String?,phone: String?,password: String?):BaseResult<String> {
        // The keys are written in a different order from the parameters. Only the names matter to
        // the JSON. A null smsCode is omitted from the body.
        val json = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("smsCode", smsCode)
            addProperty("devType", "ANDROID")
            addProperty("password", password)
            addProperty("countryNumber",countryNumber)
        }
        return convert(tinyMallApi.resetPwd(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }

    /**
     * 商家注销
     * */
    suspend fun unregisterShop(): BaseResult<String>{
        val json = JsonObject().apply {
        }
        return convert(tinyMallApi.unregisterShop(Gson().toJson(json).toRequestBody("application/json".toMediaType())))
    }
}
