/*
 * Holds the home page state: loadAllData fetches one combined result, copies its four lists into
 * observable lists, and then, in the over block, publishes a load status plus one empty-or-not
 * flag per list. loadOrg and loadAppAd each fetch a single object and post it to its own LiveData.
 * The lists are reused across calls, so the flags always describe whatever the lists hold when
 * over runs.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.fentara.tinymall.entity.AppAdEntity
import com.fentara.tinymall.entity.CombEntity
import com.fentara.tinymall.entity.HomePageEntity
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.model.HomePageModel
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

/**
 * 首页数据加载
 */
class HomePageVM : BaseViewModel() {
    val homePageModel = HomePageModel()
    var bannerList: ObservableArrayList<String> = ObservableArrayList()
    val appAd: MutableLiveData<AppAdEntity> = MutableLiveData()
    val org: MutableLiveData<Org> = MutableLiveData()
    // 1 加载结束, 2 加载失败
    val status: MutableLiveData<Int> = MutableLiveData()
    // 0 轮播图不为空, 1 轮播图为空（无视网络错误）
    val bannerStatus: MutableLiveData<Int> = MutableLiveData()
    // 0 Org 列表不为空, 1 Org 列表为空（无视网络错误）
    val orgStatus: MutableLiveData<Int> = MutableLiveData()
    // 0 团购不为空, 1 团购为空
    val combStatus: MutableLiveData<Int> = MutableLiveData()
    // 0 用户关注了其他, 1 用户未关注其他（无视网络错误）
    val followedStatus: MutableLiveData<Int> = MutableLiveData()
    // Org 列表
    val orgList: ObservableArrayList<Org> = ObservableArrayList()
    // 团购列表
    val combList: ObservableArrayList<CombEntity> = ObservableArrayList()
    // 用户关注了的其他店铺列表
    val userFollowList: ObservableArrayList<Org> = ObservableArrayList()
    var page = 1

    /**
     * 加载所有数据
     */
    fun loadAllData() {
        // The Call DSL wires api, success, fail and over blocks to this view model and its
        // lifecycleOwner.
        Call<HomePageEntity>(lifecycleOwner, this) {
            api { homePageModel.getHomePageData() }
            success { result ->
                bannerList.reset(result!!.imageList)
                // Each reset replaces the list contents with the matching field of the same
                // result, so the four lists come from one response.
                orgList.reset(result.orgList)
                combList.reset(result.combList)
                userFollowList.reset(result.userFollowList)
            }
            fail { _, _, _ -> status.value = 2 }
            // postValue queues delivery, so status 1 reaches observers after any value set
            // directly, such as the 2 from fail.
            over {
                status.postValue(1)
                // The flags read the current list sizes: three banner images give 0, an empty list
                // gives 1; lists that success did not refill keep their earlier contents.
                if (bannerList.size > 0) {
                    bannerStatus.value = 0
                } else {
                    bannerStatus.value = 1
                }
                if (orgList.size > 0) {
                    orgStatus.value = 0
                } else {
                    orgStatus.value = 1
                }
                if (combList.size > 0) {
                    combStatus.value = 0
                } else {
                    combStatus.value = 1
                }
                if (userFollowList.size > 0) {
                    followedStatus.value = 0
                } else {
                    followedStatus.value = 1
                }
            }
        }
    }

    /**
     * 加载 Org
     */
    fun loadOrg(orgId: String?) {
        Call<Org>(lifecycleOwner, this) {
            // orgId is force-unwrapped inside the api block, so a null id throws there.
            api { homePageModel.loadOrg(orgId!!) }
            success { result ->
                org.postValue(result)
            }
        }
    }

    /**
     * 加载app广告
     */
    fun loadAppAd(orgId: String?) {
        Call<AppAdEntity>(lifecycleOwner, this) {
            // Unlike loadOrg, the nullable orgId is passed straight through.
            api { homePageModel.loadAppAdEntity(orgId) }
            success { result ->
                appAd.postValue(result!!)
            }
        }
    }
}
