/*
 * Drives a forgot-password screen by requesting an SMS code, resetting the password and loading a
 * country list, each through an asynchronous Call. Outcomes reach the UI as integer codes on
 * codeStatus. On failure, errMsg is set before the code is posted, so an observer reacting to 1 or
 * 3 can read it. The country list is served from the KV entry "country_json" when present;
 * otherwise it is fetched and cached.
 */
package com.fentara.tinymall.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.model.CommonModel
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.Call

class ForgetPwdVM : BaseViewModel() {
    @AutoInject
    val commonModel = CommonModel()

    /**
     * 0:获取验证码成功
     * 1：获取验证码失败
     * 2：重置密码成功
     * 3：重置密码失败
     */
    val codeStatus = MutableLiveData<Int>()
    /**
     * Holds the message from the most recent failed request and is overwritten by each later
     * failure.
     */
    var errMsg: String? = null
    
    val areaList = MutableLiveData<ArrayList<CountryEntity>>()
    
    fun getCode(phone: String,countryNum:String) {
        Call<String>(lifecycleOwner, this) {
            api {
                commonModel.sendSmCode(phone, 0, countryNum)
            }
            success { codeStatus.postValue(0) }
            fail { s, code, msg ->
                Log.e("mmmmm","s:"+s+";code="+code+";msg="+msg)
                errMsg = msg
                codeStatus.postValue(1)
            }
        }
    }

    fun getArea() {
        //缓存上次获取的列表，如果有直接读本地
        val json = try {KV.getKVDao()["country_json"]?.stringValue ?: ""}catch (e: Exception) {""}
        if (json == "") {
            Call<ArrayList<CountryEntity>>(lifecycleOwner, this) {
                api {
                    commonModel.getArea()
                }
                success {
                    // Caching the JSON makes later calls skip the network.
                    val list = Gson().toJson(it!!)
                    KV.put("country_json",list )   
                    areaList.postValue(it)
                }
            }
        } else{
            // The anonymous TypeToken preserves the generic element type.
            val list = Gson().fromJson<ArrayList<CountryEntity>>(json, object : TypeToken<ArrayList<CountryEntity>>() {}.type)
            areaList.postValue(list)
        }
    }
    
    fun resetPwd(smsCode : String,countryNum:String,phone:String,password:String){
        Call<String>(lifecycleOwner, this) {
            api {
                commonModel.resetPwd(smsCode,countryNum,phone,password)
            }
            success { codeStatus.postValue(2) }
            fail { _, _, msg ->
                errMsg = msg
                codeStatus.postValue(3)
            }
        }
    }

}
