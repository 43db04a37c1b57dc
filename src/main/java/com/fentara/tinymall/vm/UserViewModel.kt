/*
 * Caches the current user in memory as LiveData, seeded from the stored user, and after a profile
 * save reloads it from the server, storing it and posting status codes.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.fentara.tinymall.entity.User
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.model.UserModel

import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.Call

//数据保存到内存，做一层缓存
class UserViewModel : BaseViewModel() {
    val userModel = UserModel()
    val user = MutableLiveData<User>()
    val status = MutableLiveData<Int>()
    var errorMsg: String? = null

    init {
        // Posted rather than set, so user.value stays null until the main thread delivers it.
        user.postValue(UserHelper.getUser())
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(avatar: String?, nickname: String) {
        Call(lifecycleOwner, this) {
            //通过个人信息
            api { userModel.saveUserInfo(user.value?.userId, avatar, nickname) }
            success {
                //拉取一次用户信息，防数据不一致
                loadUserInfo()
            }
            fail { type, code, msg ->
                errorMsg = msg
                // Failure posts 0; a successful reload posts 6.
                status.postValue(0)
            }
        }
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo() {
        Call<User>(lifecycleOwner, this) {
            api {
                userModel.getUserInfo()
            }
            success { userInfo ->
                KV.put("user", Gson().toJson(userInfo))
                UserHelper.update(userInfo!!)
                status.postValue(6)
                user.postValue(userInfo)
            }
        }

    }
}
