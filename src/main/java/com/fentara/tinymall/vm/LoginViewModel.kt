/*
 * Drives a login screen's network work by running each CommonModel or MainModel request inside a
 * Call block tied to the view model's lifecycle owner and publishing results through LiveData.
 * Successful calls post the token, user, version info or area list. Failed calls store the message
 * in errMsg and post a numeric code to codeStatus. The area list is read from a key-value cache
 * first and is fetched and cached only when that read yields an empty string.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.entity.User
import com.fentara.tinymall.entity.VersionInfoEntity
import com.fentara.tinymall.model.CommonModel
import com.fentara.tinymall.model.MainModel
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.Call

class LoginViewModel: BaseViewModel() {

    @AutoInject
    val commonModel = CommonModel()

    @AutoInject
    val mainModel = MainModel()

    /**
     * Shared status channel: 1 means the SMS code was sent, 2 sending failed, 3 login failed, 4
     * loading user info failed.
     */
    val codeStatus = MutableLiveData<Int>()
    val token = MutableLiveData<String>()
    val user = MutableLiveData<User>()
    val versionInfoEntity = MutableLiveData<VersionInfoEntity>()
    val areaList = MutableLiveData<ArrayList<CountryEntity>>()
    /**
     * Assigned before each failure code is posted, so an observer reacting to codeStatus can read
     * the matching message.
     */
    var errMsg: String? = null

    fun getCode(phone: String, countryNum: String) {
        Call<String>(getLifecycleOwner(), this) {
            this.api {
                commonModel.sendSmCode(phone, 0, countryNum)
            }
            this.success {
                codeStatus.postValue(1)
            }
            this.fail { _, _, msg ->
                errMsg = msg
                codeStatus.postValue(2)
            }
        }
    }

    fun login(accountType: Int, phone: String, smsCode: String, countryNum: String, password: String) {
        Call<String>(getLifecycleOwner(), this) {
            this.api {
                commonModel.login(accountType, phone, smsCode, countryNum, password)
            }
            this.success {
                token.postValue(it)
            }
            this.fail { _, _, msg ->
                errMsg = msg
                codeStatus.postValue(3)
            }
        }
    }

    fun getUserInfo() {
        Call<User>(getLifecycleOwner(), this) {
            this.api { commonModel.getUserInfo() }
            this.success { user.postValue(it) }
            this.fail { _, _, msg ->  errMsg = msg
                codeStatus.postValue(4)
            }
        }
    }

    fun checkUpgrade() {
        Call<VersionInfoEntity>(getLifecycleOwner(), this) {
            // No fail handler is set, so a failed version check posts nothing.
            this.api { mainModel.loadVersionInfoEntity() }
            this.success { versionInfoEntity.postValue(it) }
        }
    }

    fun getArea() {
        // 读取kv缓存
        var areaJson = ""
        try {
            areaJson = KV.getKVDao().get("country_json")?.stringValue ?: ""
        } catch (e: Exception) {}
        // An empty string covers a missing key, an empty stored value and a read that threw, since
        // that exception is swallowed.
        if (areaJson == "") {
            Call<ArrayList<CountryEntity>>(this.getLifecycleOwner(), this) {
                this.api { commonModel.getArea() }
                // The list is saved as JSON under the same key, so later calls skip the network.
                this.success { entityList ->
                    KV.put("country_json", Gson().toJson(entityList!!))
                    areaList.postValue(entityList)
                }
            }
        } else {
            // The TypeToken keeps the generic element type, so Gson builds CountryEntity items
            // instead of generic maps.
            val areaListResult: ArrayList<CountryEntity> = Gson().fromJson(areaJson, object : TypeToken<ArrayList<CountryEntity>>() {}.type)
            areaList.postValue(areaListResult)
        }
    }
}
