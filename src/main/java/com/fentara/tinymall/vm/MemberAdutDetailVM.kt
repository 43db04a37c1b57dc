/*
 * Loads one join application's details and sends approve or refuse requests through
 * ColleagueModel, each wrapped in a Call bound to the current lifecycle owner. Observers get
 * results through LiveData, and failures record both a code and a message.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData

import com.fentara.tinymall.entity.ApplyDetailEntity
import com.fentara.tinymall.model.ColleagueModel

import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class MemberAdutDetailVM : BaseViewModel(){

    @AutoInject val colleagueModel: ColleagueModel = ColleagueModel()

    /**
     * All three requests post here: approve and refuse post 0 on success, and any failure posts
     * its code, so observers cannot tell which request a value came from.
     */
    val codeStatus = MutableLiveData<Int>()
    /**
     * This is a plain field, not LiveData, so it keeps the last failure message until the next
     * failure overwrites it.
     */
    var errMsg: String? = null
    var page = 1
    val applyDetail = MutableLiveData<ApplyDetailEntity>()

    //查看申请详情
    fun getApplyJoinDetail(applyId:String) {
        Call<ApplyDetailEntity>(getLifecycleOwner(), this) {
            api { colleagueModel.getApplyJoinDetail(applyId) }
            // A successful detail fetch never posts to codeStatus.
            success { applyDetail.postValue(it) }
            fail { _, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }

    //同意申请
    fun agreeJoinOrg(memberStatus:Int,blockStatus:Int,combStatus:Int, userId: String) {
        Call<String>(getLifecycleOwner(), this) {
            api { colleagueModel.agreeJoinOrg(memberStatus,blockStatus,combStatus, userId) }
            // The String result is discarded, and only the success is reported.
            success { codeStatus.postValue(0) }
            fail { _, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }

    //拒绝申请
    fun getRefuseJoin(applyId:String) {
        Call<String>(getLifecycleOwner(), this) {
            api { colleagueModel.getRefuseJoin(applyId) }
            success { codeStatus.postValue(0) }
            fail { _, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }

}
