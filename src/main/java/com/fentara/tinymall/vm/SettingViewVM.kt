/*
 * Asks the common model to unregister the shop, reports the result through codeStatus and keeps
 * any failure message in errMsg.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData

import com.fentara.tinymall.model.CommonModel

import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class SettingViewVM : BaseViewModel() {
    val commonModel = CommonModel()
    val codeStatus = MutableLiveData<Int>()
    var errMsg: String? = null
    fun unregisterShop() {
        Call(lifecycleOwner, this) {
            api { commonModel.unregisterShop() }
            success {
                // Zero means success, so a failure with code 0 looks identical.
                codeStatus.postValue(0)
            }
            fail { type, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }
}
