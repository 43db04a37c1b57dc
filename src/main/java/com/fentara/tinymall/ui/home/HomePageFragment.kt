package com.fentara.tinymall.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.AdAdapter
import com.fentara.tinymall.adapter.HotCombAdapter
import com.fentara.tinymall.adapter.OrgAdapter
import com.fentara.tinymall.adapter.UserFollowedAdapter
import com.fentara.tinymall.constants.FOLLOW_SHOP
import com.fentara.tinymall.constants.GLOBAL_SEARCH
import com.fentara.tinymall.constants.HOT_COMBINATION
import com.fentara.tinymall.constants.SELECTION_SHOP
import com.fentara.tinymall.constants.SHOP_SETTING
import com.fentara.tinymall.databinding.FragmentHomePageBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.entity.UserUpdateEvent
import com.fentara.tinymall.ui.common.AppShareActivity
import com.fentara.tinymall.ui.scan.ScanActivity
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.HomePageVM
import com.fentara.tinymall.widget.GridItemDecoration
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import kotlinx.android.synthetic.main.fragment_home_page.*
import me.jessyan.autosize.AutoSize
import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.BaseMVVMFragment

/**
 * 主界面
 */
class HomePageFragment : BaseMVVMFragment<FragmentHomePageBinding, HomePageVM>() {
    var orgId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scales density to a 375 dp design width. It runs before inflation so the layout uses the
        // converted density.
        AutoSize.autoConvertDensity(activity, 375f, true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val viewModel: HomePageVM by lazy {
        ViewModelProvider(this).get(HomePageVM::class.java).apply {
            setLifecycleOwner(this@HomePageFragment)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_home_page

    override fun lazyLoad() {
        showProgressView()
        viewModel.loadAllData()
        viewModel.loadAppAd(orgId)
        viewModel.loadOrg(orgId)
    }

    private fun initBanner() {
        // Banner clicks are wired only on the user's own org page. Other orgs get a null click
        // handler.
        val adapter = AdAdapter(
                this,
                dataBinding.viewPager,
                dataBinding.llIndicators,
                viewModel.bannerList,
                if (orgId == UserHelper.orgId) onItemClick else null
        )
        dataBinding.viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the default placeholder image reacts, opening shop settings for the user's own org.
     */
    private val onItemClick: (Int) -> Unit = { position ->
        if (viewModel.bannerList[position] == UserHelper.defaultImg) {
            WebActivity.load(mContext, SHOP_SETTING, null, "orgId" pairOf UserHelper.orgId.orEmpty())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orgId = arguments?.getString("orgId")
        val orgName = arguments?.getString("orgName")
        // A different orgId means another org's page is shown: the own-store header is hidden and
        // a plain title is used instead. A null orgId with a null UserHelper.orgId counts as the
        // user's own org.
        if (orgId != UserHelper.orgId) {
            llParent.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            orgName?.let { titleView.setTitle(it) }
        }
        llParent.run {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself first so the height hand-off runs once, after the first
                    // layout pass, when llParent and llHeader have real heights.
                    llParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    beautyView.setFixedIndexHeight(llParent.height, dataBinding.llHeader.height)
                }
            })
        }
        dataBinding.ivStoreSelection.setOnClickListener { WebActivity.load(mContext, SELECTION_SHOP) }
        srvStoreSelection.layoutManager = DistanceLLM(mContext)
        orgAdapter = OrgAdapter(mContext, viewModel.orgList)
        srvStoreSelection.adapter = orgAdapter
        srvStoreSelection.addItemDecoration(GridItemDecoration(mContext))
        srvStoreSelection.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The list's offset comes from DistanceLLM.realScrollY, not from dy, so beautyView
                // gets an absolute position.
                beautyView.handleScrollEvent((srvStoreSelection.layoutManager as DistanceLLM).realScrollY)
            }
        })
        srvHotCombination.layoutManager = GridLayoutManager(mContext, 3)
        hotCombAdapter = HotCombAdapter(mContext, viewModel.combList)
        srvHotCombination.adapter = hotCombAdapter
        srvHotCombination.addItemDecoration(GridItemDecoration(mContext))
        srvStoreAttention.layoutManager = GridLayoutManager(mContext, 3)
        userFollowedAdapter = UserFollowedAdapter(mContext, viewModel.userFollowList)
        srvStoreAttention.adapter = userFollowedAdapter
        srvStoreAttention.addItemDecoration(GridItemDecoration(mContext))
        viewModel.appAd.observe(viewLifecycleOwner, Observer { ad ->
            ad?.let {
                // The share button appears only for the user's own org, and only after a non-null
                // ad arrives. shareApp relies on this for appAd.value.
                if (orgId == UserHelper.orgId)ivShare.visibility = View.VISIBLE
            }
        })
        viewModel.status.observe(viewLifecycleOwner, Observer {
            // Status 1 ends the pull-to-refresh and rebuilds the banner from the reloaded
            // bannerList.
            if (it != null && 1 == it) {
                swipeLayout.isRefreshing = false
                initBanner()
            }
        })
        viewModel.bannerStatus.observe(viewLifecycleOwner, Observer {

        })
        viewModel.orgStatus.observe(viewLifecycleOwner, Observer {
            // 0 shows the section and 1 hides it. Null and any other value leave visibility
            // unchanged. The same rule applies to combStatus and followedStatus.
            if (it != null && it == 0) {
                clOrg.visibility = View.VISIBLE
            }
            if (it != null && 1 == it) {
                clOrg.visibility = View.GONE
            }
        })
        viewModel.combStatus.observe(viewLifecycleOwner, Observer {
            if (it != null && it == 0) {
                lineHotComb.visibility = View.VISIBLE
                clHotComb.visibility = View.VISIBLE
            }
            if (it != null && 1 == it) {
                lineHotComb.visibility = View.GONE
                clHotComb.visibility = View.GONE
            }
        })
        viewModel.followedStatus.observe(viewLifecycleOwner, Observer {
            if (it != null && it == 0) {
                lineFollowed.visibility = View.VISIBLE
                clFollowed.visibility = View.VISIBLE
            }
            if (it != null && 1 == it) {
                lineFollowed.visibility = View.GONE
                clFollowed.visibility = View.GONE
            }
        })
        swipeLayout.isLoadMoreEnabled = false
        swipeLayout.setRefreshCompleteDelayDuration(500)
        swipeLayout.setOnRefreshListener {
            // These are the same three loads as lazyLoad and the UserUpdateEvent handler. Keep the
            // three in step.
            viewModel.loadAllData()
            viewModel.loadAppAd(orgId)
            viewModel.loadOrg(orgId)
        }
        // Binds the banner to the current list at once. It is rebuilt when status reports 1.
        initBanner()
        addUnreadCountChangeListener(true)
    }

    private lateinit var orgAdapter: OrgAdapter
    private lateinit var hotCombAdapter: HotCombAdapter
    private lateinit var userFollowedAdapter: UserFollowedAdapter

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated. The listener writes to tvUnReadCount, so
        // it is removed together with the view.
        addUnreadCountChangeListener(false)
    }

    override fun onDataBinding() {
        dataBinding.host = this
    }

    @Subscribe
    fun onEvent(event: UserUpdateEvent) {
        viewModel.loadAllData()
        viewModel.loadAppAd(orgId)
        viewModel.loadOrg(orgId)
    }

    /**
     *  全局搜索
     */
    val globalSearch = View.OnClickListener {
        // Search opens only from the user's own org page.
        if (orgId == UserHelper.orgId) {
            WebActivity.load(mContext, GLOBAL_SEARCH, null, "orgId" pairOf orgId.orEmpty())
        }
    }

    /**
     * 扫码
     */
    val scan = View.OnClickListener { mContext.startActivity(Intent(mContext, ScanActivity::class.java)) }

    /**
     * 联系客服
     */
    val kf = View.OnClickListener {
        QIYUKfHelper.openKfChat(mContext)
    }

    /**
     * 分享应用
     */
    val shareApp = View.OnClickListener {
        mContext.startActivity(Intent(mContext, AppShareActivity::class.java)
                .putExtra("data", viewModel.appAd.value!!)
                .putExtra("org", viewModel.org.value))
        // Passing 0 and 0 suppresses the activity transition animation.
        mContext.overridePendingTransition(0, 0)
    }

    /**
     * 更多热销组合
     */
    val moreHotCombination = View.OnClickListener {
        WebActivity.load(mContext, HOT_COMBINATION)
    }

    /**
     * 更多关注店铺
     */
    val moreAttentionStore = View.OnClickListener {
        WebActivity.load(mContext, FOLLOW_SHOP)
    }

    // Same instance for registering and unregistering
    private val unreadCountChangeListener = object : UnreadCountChangeListener {
        override fun onUnreadCountChange(unreadCount: Int) {
            tvUnReadCount.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
            // The badge is capped at three characters, for example 150 shows "99+" and 7 shows
            // "7". A count of 0 hides it.
            val count = if (unreadCount > 99) "99+" else "$unreadCount"
            tvUnReadCount.text = count
        }
    }

    private fun addUnreadCountChangeListener(add: Boolean) {
        QIYUKfHelper.addUnreadCountChangeListener(unreadCountChangeListener, add)
    }

    companion object {
        fun newInstance(orgId: String?, orgName: String? = null): HomePageFragment {
            return HomePageFragment().apply {
                val bundle = Bundle()
                bundle.putString("orgId", orgId)
                bundle.putString("orgName", orgName)
                arguments = bundle
            }
        }
    }
}
