/*
 * Fetches the colleague join applications through the Call request block and reports the outcome
 * to observers. A success posts 0 to codeStatus and hands the returned list to colleagueApplyList.
 * A failure posts 1 and leaves the list untouched.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.fentara.tinymall.entity.ColleagueApplyEntity
import com.fentara.tinymall.model.ColleagueModel
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class MemberAdutListVM : BaseViewModel() {

    var errMsg: String? = null

    var page = 1

    // 0 = request succeeded, 1 = request failed
    val codeStatus = MutableLiveData<Int>()

    val colleagueApplyList = ObservableArrayList<ColleagueApplyEntity>()

    @AutoInject
    val colleagueModel = ColleagueModel()

    fun getApplyJoinList() {
        Call(lifecycleOwner, this) {
            api {
                colleagueModel.getApplyJoinList()
            }
            success {result:ArrayList<ColleagueApplyEntity> ->
                run {
                    codeStatus.postValue(0)
                    colleagueApplyList.reset(result)
                }
            }
            // All three failure arguments are ignored, so observers learn only that the request
            // failed, not why.
            fail { _, _, _ ->
                run {
                    codeStatus.postValue(1)
                }
            }
        }
    }

}
