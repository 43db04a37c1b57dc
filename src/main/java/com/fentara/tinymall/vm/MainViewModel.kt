/*
 * Holds the main screen's state for one org: paged content, banner images, app ad, org details and
 * upgrade info. Each is fetched through MainModel inside a Call bound to the lifecycle owner, and
 * results are published through the LiveData and ObservableArrayList fields. The status field is
 * set to 2 for an empty first page or a failed load, and to 1 when a content request ends. Callers
 * must set page before calling loadData, since this class only reads it there.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.fentara.tinymall.entity.AppAdEntity
import com.fentara.tinymall.entity.ComposeEntity
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.entity.Page
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.entity.VersionInfoEntity
import com.fentara.tinymall.model.MainModel
import org.valdarix.common.adapter.ObservableArrayList
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.dsl.Call

class MainViewModel : BaseViewModel() {

    private val mainModel = MainModel()

    /**
     * 商家轮播图
     */
    var bannerList = ObservableArrayList<String>()

    /**
     * App广告
     */
    val appAd = MutableLiveData<AppAdEntity>()

    /**
     * 商家
     */
    val org = MutableLiveData<Org>()

    /**
     * 请求状态
     */
    val status = MutableLiveData<Int>()

    /**
     * 新版本信息
     */
    val versionInfoEntity = MutableLiveData<VersionInfoEntity>()
    /**
     * Guards checkUpgrade so only the first successful response is posted, however often it is
     * called.
     */
    var hasPostVersionInfo = false

    /**
     * 页面内容数据
     */
    val dataList = ObservableArrayList<ComposeEntity>()
    /**
     * A 1-based page index: page 1 replaces dataList and higher pages append to it.
     */
    var page = 1

    fun loadData(orgId: String?) {
        Call<Page<ComposeEntity>>(lifecycleOwner, this) {
            api { mainModel.loadComposeList(orgId, null, page) }
            success {
                // An empty first page leaves dataList unchanged, while an empty later page just
                // appends nothing.
                if (page == 1 && it!!.records!!.size == 0) {
                    status.value = 2
                    return@success
                }
                if (page == 1) dataList.reset(it!!.records)
                else dataList.addAll(it!!.records!!)
            }
            // Rolls the page back so a retry asks again: a failed page 3 leaves page at 2, and a
            // failed page 1 stays at 1.
            fail { _, _, _ ->
                // 请求失败时回退页码，最小为第一页
                page--
                if (page == 0) page = 1
                status.value = 2
            }
            // postValue applies later, so observers see the 2 set synchronously above before this
            // 1.
            over { status.postValue(1) }
        }
    }

    fun loadAppAd(orgId: String?) {
        Call<AppAdEntity>(lifecycleOwner, this) {
            api { mainModel.loadAppAdEntity(orgId) }
            success { appAd.postValue(it!!) }
        }
    }

    fun loadBanner(orgId: String?, block: (ObservableArrayList<String>) -> Unit) {
        // With no org, the banner falls back to the single default image.
        if (orgId.isNullOrEmpty()) {
            bannerList.clear()
            bannerList.add(UserHelper.defaultImg!!)
            block.invoke(bannerList)
        } else {
            Call<Org>(lifecycleOwner, this) {
                api { mainModel.loadOrg(orgId) }
                success {
                    org.postValue(it)
                    bannerList.clear()
                    // An empty banner gets the default image only for the user's own org, so other
                    // orgs end with an empty list. The banner is split on commas, so "a.jpg,b.jpg"
                    // gives two entries.
                    if (it?.banner.isNullOrEmpty() && orgId == UserHelper.orgId) bannerList.add(
                        UserHelper.defaultImg!!)
                    else if (!it?.banner.isNullOrEmpty()) bannerList.addAll(it!!.banner!!.split(",").toMutableList())
                    block.invoke(bannerList)
                }
            }
        }
    }

    /**
     * 从后台获取最新版本信息
     */
    fun checkUpgrade() {
        Call<VersionInfoEntity>(lifecycleOwner, this) {
            api { mainModel.loadVersionInfoEntity() }
            success {
                if (!hasPostVersionInfo) {
                    versionInfoEntity.postValue(it!!)
                    hasPostVersionInfo = true
                }
            }
        }
    }
}
