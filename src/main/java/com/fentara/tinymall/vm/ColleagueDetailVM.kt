/*
 * Runs three colleague requests through the Call DSL and exposes their outcomes as LiveData. The
 * detail fetch posts the loaded entity, while the delete and transfer actions both report through
 * codeStatus, and failure messages are kept in errMsg.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.fentara.tinymall.entity.ColleagueDetailEntity
import com.fentara.tinymall.model.ColleagueModel
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class ColleagueDetailVM : BaseViewModel() {
    /**
     * Holds 0 after a successful delete or transfer, or else the code given to the fail block, so
     * observers cannot tell which action produced a value.
     */
    val codeStatus = MutableLiveData<Int>()
    val colleagueDetail = MutableLiveData<ColleagueDetailEntity>()
    var errMsg: String? = null

    @AutoInject
    val colleagueModel = ColleagueModel()

    fun getMyColleagueDetail(orgId: String, userId: String) {
        Call<ColleagueDetailEntity>(lifecycleOwner, this) {
            api { colleagueModel.getMyColleagueDetail(orgId, userId) }
            success { colleagueDetail.postValue(it) }
            // A failed fetch only records the message and posts nothing, so colleagueDetail keeps
            // its previous value.
            fail { _, _, msg -> errMsg = msg }
        }
    }

    fun delOrgUser(orgId: String, userId: String) {
        Call<String>(lifecycleOwner, this) {
            api { colleagueModel.delOrgUser(orgId, userId) }
            success { codeStatus.postValue(0) }
            fail { _, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }

    fun transferMainUser(userId: String) {
        Call<String>(lifecycleOwner, this) {
            api { colleagueModel.transferMainUser(userId) }
            success { codeStatus.postValue(0) }
            fail { _, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }
}
