/*
 * Backs a registration screen: it requests an SMS code, submits a registration and loads a
 * country/area list. Each network request goes through Call with api, success and fail blocks, and
 * results are posted to LiveData. codeStatus reports 1 when the code is sent, 2 when the code
 * request fails and 3 when registration fails. The area list comes from the KV cache under
 * "country_json" and is fetched from the network only when that read gives an empty string.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.model.CommonModel
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.Call

/**
 * @desc: RegisterVM
 */
class RegisterViewModel : BaseViewModel() {

    // 1收到验证码 2验证码获取失败 3注册失败
    val codeStatus = MutableLiveData<Int>()
    /**
     * Set in a fail block just before codeStatus is posted with 2 or 3, so it holds the latest
     * failure message. Nothing here clears it.
     */
    var errMsg: String? = null
    /**
     * Receives the value returned by a successful registration.
     */
    val token = MutableLiveData<String>()
    val areaList = MutableLiveData<ArrayList<CountryEntity>>()


    @AutoInject
    val commonModel = CommonModel()

    /**
     * 获取验证码
     */
    fun getCode(phone: String, countryNum: String) {
        Call<String>(this.getLifecycleOwner(), this) {
            api { commonModel.sendSmCode(phone, 0, countryNum) }
            success {
                codeStatus.postValue(1)
            }
            fail { _, _, msg ->
                errMsg = msg
                codeStatus.postValue(2)
            }
        }
    }

    /**
     * 注册
     */
    fun register(phone: String, code: String, countryNum: String, password: String, orgId: String?) {
        Call<String>(this.getLifecycleOwner(), this) {
            api { commonModel.userRegister(phone, code, countryNum, password, orgId) }
            success {
                token.postValue(it)
            }
            fail { _, _, msg ->
                errMsg = msg
                codeStatus.postValue(3)
            }
        }
    }

    /**
     * 获取国家地区列表
     */
    fun getArea() {
        // Any exception while reading the cache gives an empty string, which sends the request to
        // the network.
        val json = try {
            with(KV.getKVDao().get("country_json")) {
                // 按目标类型 String 读取缓存值
                val name = String::class.java.name
                // name is String's class name, so this branch applies. It returns stringValue, or
                // an empty string when the entry or its value is null.
                if (this != null && name == String::class.java.name) {
                    this.stringValue ?: ""
                } else if (this != null && name == "java.lang.Boolean") {
                    this.boolValue as String? ?: ""
                } else if (this != null && name == "java.lang.Integer") {
                    this.intValue as String? ?: ""
                } else if (this != null && name == "java.lang.Float") {
                    this.floatValue as String? ?: ""
                } else if (this != null && name == "java.lang.Long") {
                    this.longValue as String? ?: ""
                } else if (this != null && name == "java.util.ArrayList") {
                    if (this.arrayList.isNullOrEmpty()) "" else this.arrayList as String
                } else if (this != null && name == ByteArray::class.java.name) {
                    this.byteArray as String? ?: ""
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
        // An empty string means there is no cached list, so the list is fetched and then cached as
        // JSON.
        if (json == "") {
            Call<ArrayList<CountryEntity>>(this.getLifecycleOwner(), this) {
                api { commonModel.getArea() }
                success {
                    // it!! throws if the success result is null.
                    val dataJson = Gson().toJson(it!!)
                    KV.put("country_json", dataJson)
                    areaList.postValue(it)
                }
            }
        } else {
            // TypeToken keeps the generic type, so Gson builds CountryEntity items rather than
            // plain maps.
            val type = object : TypeToken<ArrayList<CountryEntity>>() {}.type
            val data = Gson().fromJson<ArrayList<CountryEntity>>(json, type)
            areaList.postValue(data)
        }

    }

}
