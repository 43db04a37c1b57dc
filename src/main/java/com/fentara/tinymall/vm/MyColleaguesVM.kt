/*
 * Loads the colleague list and the invite-share data through ColleagueModel, each inside a Call
 * block that has api, success and fail steps. List results go to colleagueList and signal
 * codeStatus (0 on success, 1 on failure, with the message kept in errMsg). Invite results post
 * either the share entity or the failure message.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData

import com.fentara.tinymall.entity.ColleagueEntity
import com.fentara.tinymall.entity.ColleagueInviteShareEntity
import com.fentara.tinymall.model.ColleagueModel

import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class MyColleaguesVM : BaseViewModel() {

    var errMsg: String? = null
    val codeStatus = MutableLiveData<Int>()
    var page = 1
    val colleagueList = ObservableArrayList<ColleagueEntity>()
    val checkResult = MutableLiveData<String>()
    val colleagueShareData = MutableLiveData<ColleagueInviteShareEntity>()
    @AutoInject
    val colleagueModel = ColleagueModel()

    fun getMyColleagueList(key: String) {
        Call<ArrayList<ColleagueEntity>>(lifecycleOwner, this) {
            api {
                colleagueModel.getMyColleagueList(key)
            }
            success {
                codeStatus.postValue(0)
                val temp = mutableListOf<ColleagueEntity>().apply {
                    // The !! throws if success delivers a null list.
                    addAll(it!!)
                }
                // Entries without a letter ("#") go after the sorted ones
                val unnormal = temp.filter { entity -> "#" == entity.getFirstLetter() }
                // sortedBy is stable, so colleagues with the same first letter keep their server
                // order; e.g. [B1, #x, A, B2] becomes [A, B1, B2, #x].
                val normal = temp.filter { entity -> "#" != entity.getFirstLetter() }
                    .sortedBy { entity -> entity.getFirstLetter() }
                mutableListOf<ColleagueEntity>().also {
                    it.addAll(normal)
                    it.addAll(unnormal)
                }.let {
                    colleagueList.reset(it)
                }
            }
            fail { _, _, msg ->
                codeStatus.postValue(1)
                errMsg = msg
            }
        }
    }

    fun inviteMember() {
        Call<ColleagueInviteShareEntity>(lifecycleOwner, this) {
            api {
                colleagueModel.inviteMember()
            }
            success {
                colleagueShareData.postValue(it)
            }
            fail { _, _, msg ->
                checkResult.postValue(msg)
            }
        }
    }
}
