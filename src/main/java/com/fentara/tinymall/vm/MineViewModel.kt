/*
 * Keeps a LiveData copy of the current user in step with UserHelper and the server. It is seeded
 * from UserHelper on creation, and refreshUser re-posts that cached value. getUserInfo fetches
 * fresh data and saves and publishes it only when it differs from the cached user.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.fentara.tinymall.entity.User
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.model.UserModel
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call
import org.valdarix.common.db.KV

class MineViewModel : BaseViewModel() {

    private val userModel = UserModel()

    val user = MutableLiveData<User>()

    init {
        user.postValue(UserHelper.user)
    }

    fun refreshUser() {
        user.postValue(UserHelper.user)
    }

    fun getUserInfo() {
        Call<User>(lifecycleOwner, this) {
            api { userModel.getUserInfo() }
            // Changes are detected by comparing the Gson JSON of the fetched and cached users, so
            // field values decide, not object identity.
            success { user ->
                val json = Gson().toJson(user)
                // Only persist and publish when the user data actually changed
                if (json != Gson().toJson(UserHelper.user)) {
                    KV.put("user", json)
                    UserHelper.update(user!!)
                    this@MineViewModel.user.postValue(user)
                }
            }
        }
    }
}
