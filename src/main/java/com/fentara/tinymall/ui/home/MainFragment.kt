/*
 * Shows a store home screen in which a RecyclerView inside a swipe layout lists MainViewModel's
 * items under an inflated header that carries a banner pager. lazyLoad and pull-to-refresh reset
 * the page to 1 and request the list, the app ad and the banners, while load-more only advances
 * the page and requests the list. LiveData observers show the share button, stop the refresh
 * indicators or show an error view. When orgId differs from UserHelper.orgId, a title bar replaces
 * llParent and the banner click, search and share actions stay off.
 */
package com.fentara.tinymall.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.AdAdapter
import com.fentara.tinymall.adapter.ComposeAdapter
import com.fentara.tinymall.constants.GLOBAL_SEARCH
import com.fentara.tinymall.constants.SHOP_SETTING
import com.fentara.tinymall.databinding.FragmentMainBinding
import com.fentara.tinymall.databinding.MainHeaderBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.entity.UserUpdateEvent
import com.fentara.tinymall.ui.common.AppShareActivity
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.MainViewModel

import kotlinx.android.synthetic.main.fragment_main.*

import me.jessyan.autosize.AutoSize

import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.BaseMVVMFragment

class MainFragment : BaseMVVMFragment<FragmentMainBinding, MainViewModel>() {

    companion object {
        /**
         * Stores both values under "orgId" and "orgName", the keys onViewCreated reads back; a
         * null orgName leaves the title unchanged.
         */
        fun newInstance(orgId: String?, orgName: String? = null): MainFragment {
            val fragment = MainFragment()
            val bundle = Bundle()
            bundle.putString("orgId", orgId)
            bundle.putString("orgName", orgName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onViewCreated reads the arguments; equality with UserHelper.orgId marks the
     * user's own org.
     */
    var orgId: String? = null

    /**
     * Created on first access.
     */
    private val viewModelDelegate = lazy {
        // The lifecycle owner is set once, when the viewModel getter first creates the view model.
        ViewModelProvider(this).get(MainViewModel::class.java).apply {
            setLifecycleOwner(this@MainFragment)
        }
    }

    /**
     * Only a banner equal to UserHelper.defaultImg opens the shop settings page, passing the
     * user's orgId; any other position does nothing.
     */
    private val onItemClick = { position: Int ->
        if (viewModel.bannerList[position] == UserHelper.defaultImg) {
            WebActivity.load(mContext, SHOP_SETTING, null, "orgId" pairOf UserHelper.orgId.orEmpty())
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_main

    override val viewModel: MainViewModel get() = viewModelDelegate.value

    override fun onDataBinding() {
        // Lets the layout's binding expressions refer to this fragment's public members.
        dataBinding.host = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Rescales density against a 375-wide design width before inflation, so the layout's sizes
        // follow the screen width.
        AutoSize.autoConvertDensity(activity, 375f, true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Banners are rebuilt only when the loaded list is non-empty; an empty result keeps the
     * previous adapter.
     */
    override fun lazyLoad() {
        showProgressView()
        viewModel.page = 1
        viewModel.loadData(orgId)
        viewModel.loadAppAd(orgId)
        viewModel.loadBanner(orgId) {
            if (it.isNotEmpty()) {
                initBanner()
            }
        }
    }

    /**
     * Builds a new AdAdapter over viewModel.bannerList on each call, and needs mainHeaderBinding
     * from onViewCreated.
     */
    fun initBanner() {
        val adapter = AdAdapter(this@MainFragment,
                mainHeaderBinding.viewPager, mainHeaderBinding.llIndicators, viewModel.bannerList,
                if (orgId == UserHelper.orgId) onItemClick else null)
        mainHeaderBinding.viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private lateinit var composeAdapter: ComposeAdapter
    private lateinit var mainHeaderBinding: MainHeaderBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before any comparison below, since every own-org check depends on it.
        orgId = arguments?.getString("orgId")
        val orgName = arguments?.getString("orgName")
        if (orgId != UserHelper.orgId) {
            llParent.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            orgName?.run { titleView.setTitle(this) }
        }

        // Inflated without a parent; its height is only known after layout, in the listener below.
        val header = layoutInflater.inflate(R.layout.main_header, null)
        llParent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first call, so the fixed height is set once, after llParent and
                // the header are measured.
                llParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                beautyView.setFixedIndexHeight(llParent.height, header.height)
            }
        })

        // The non-null assertion throws if main_header is not a data-binding layout.
        mainHeaderBinding = DataBindingUtil.bind<MainHeaderBinding>(header)!!.apply {
            lifecycleOwner = this@MainFragment
        }
        swipe_target.addHeaderView(header)
        swipe_target.layoutManager = DistanceLM(mContext)
        // Accumulates the scroll distance of each item in the layout manager
        composeAdapter = ComposeAdapter(mContext,
                viewModel.dataList) { up, disY, id ->
            val lm = swipe_target.layoutManager as DistanceLM
            val current = lm.map[id] ?: 0
            val change = if (up) 1 else -1
            // Upward scrolls add disY and downward ones subtract it; for example, stored 30 with
            // disY 10 going down gives 20.
            val result = current + disY * change
            lm.map.put(id, result)
        }
        // Marks data as loaded when the view model still holds a list from an earlier view.
        if (viewModel.dataList.size > 0) {
            hasLoadData = true
        }
        swipe_target.adapter = composeAdapter
        swipe_target.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = swipe_target.layoutManager as DistanceLM
                // Forwards the layout manager's summed scroll offset on every scroll.
                beautyView.handleScrollEvent(lm.realScrollY)
            }
        })
        viewModel.appAd.observe(viewLifecycleOwner, Observer {
            // Shown only for the own org with a non-null ad; nothing here hides it again.
            if (it != null && orgId == UserHelper.orgId) {
                ivShare.visibility = View.VISIBLE
            }
        })
        viewModel.status.observe(viewLifecycleOwner, Observer {
            // Status 1 stops both indicators; status 2 shows error view 0, which is registered
            // below as layout_main_empty.
            if (it != null && 1 == it) {
                swipeLayout.isRefreshing = false
                swipeLayout.isLoadingMore = false
            }
            if (it != null && 2 == it) {
                swipe_target.showErrorView(0, true)
            }
        })
        swipe_target.registerErrorViewPrivate(0, R.layout.layout_main_empty)
        swipe_target.setAutoShowEmptyView(true)

        // Keeps the refresh state for 500 ms after it completes.
        swipeLayout.setRefreshCompleteDelayDuration(500)
        swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                viewModel.page = 1
                viewModel.loadData(orgId)
                viewModel.loadAppAd(orgId)
                viewModel.loadBanner(orgId) {
                    if (it.isNotEmpty()) {
                        initBanner()
                    }
                }
            }
        })
        swipeLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is advanced before the request, so the first load-more after a reset
                // asks for page 2.
                ++viewModel.page
                viewModel.loadData(orgId)
            }
        })
        // Restores the banner when a recreated view finds banners already held by the view model.
        if (viewModel.bannerList.size > 0) {
            initBanner()
        }
    }

    val globalSearch = View.OnClickListener {
        // Search opens only for the own org; otherwise the click is ignored.
        if (orgId == UserHelper.orgId) {
            WebActivity.load(mContext, GLOBAL_SEARCH, null, "orgId" pairOf orgId.orEmpty())
        }
    }

    val shareApp = View.OnClickListener {
        // The non-null assertion throws if appAd has no value, and the button only becomes visible
        // once appAd is non-null.
        mContext.startActivity(Intent(mContext, AppShareActivity::class.java)
                .putExtra("data", viewModel.appAd.value!!)
                .putExtra("org", viewModel.org.value))
        // Passing 0 for both animations switches off the transition.
        mContext.overridePendingTransition(0, 0)
    }

    @Subscribe
    fun onEvent(event: UserUpdateEvent) {
        viewModel.loadAppAd(orgId)
        viewModel.loadBanner(orgId) {
            if (it.isNotEmpty()) {
                val adapter = AdAdapter(this@MainFragment,
                        mainHeaderBinding.viewPager, mainHeaderBinding.llIndicators, viewModel.bannerList,
                        if (orgId == UserHelper.orgId) onItemClick else null)
                mainHeaderBinding.viewPager.adapter = adapter
                adapter.notifyDataSetChanged()
            }
        }
    }
}
