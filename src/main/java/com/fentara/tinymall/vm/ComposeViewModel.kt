/*
 * Fetches pages of ComposeEntity items through MainModel into an observable list and reports an
 * integer status. Callers set page before calling loadData. Page 1 replaces the list and later
 * pages append. An empty or null first page sets status 2, as does the fail block, which also
 * steps page back. The over block posts status 1.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.fentara.tinymall.entity.ComposeEntity
import com.fentara.tinymall.model.MainModel
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class ComposeViewModel : BaseViewModel() {
    private val mainModel = MainModel()
    val dataList = ObservableArrayList<ComposeEntity>()
    val status = MutableLiveData<Int>()
    /**
     * loadData reads this page number but never advances it; only the fail block changes it.
     */
    var page = 1

    fun loadData() {
        Call<ArrayList<ComposeEntity>>(lifecycleOwner, this) {
            api {
                mainModel.getNewMmCombList(null, page)
            }
            // A null or empty later page leaves the list unchanged.
            success { data: ArrayList<ComposeEntity>? ->
                if (page == 1 && data != null && data.size == 0) {
                    status.value = 2
                } else if (page == 1 && data == null) {
                    status.value = 2
                } else if (page == 1) {
                    dataList.reset(data)
                } else if (data != null) {
                    dataList.addAll(data)
                }
            }
            fail { _: ArrayList<ComposeEntity>?, code: Int, _ ->
                // Roll the page back, never below the first page
                page--
                if (page == 0) page = 1
                status.value = 2
            }
            over {
                status.postValue(1)
            }
        }
    }
}
