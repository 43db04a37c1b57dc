/*
 * Shows a paged list in a RecyclerView inside a swipe layout with pull-to-refresh and load-more.
 * The adapter wraps the ViewModel's own dataList, so the ViewModel fills the list while the
 * fragment only sets viewModel.page and calls loadData. The ViewModel's status value then tells
 * the fragment to stop the spinners or to show the empty view.
 */
package com.fentara.tinymall.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.ComposeAdapter
import com.fentara.tinymall.constants.GLOBAL_SEARCH
import com.fentara.tinymall.databinding.FragmentComposeBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.ComposeViewModel
import kotlinx.android.synthetic.main.fragment_compose.*
import org.valdarix.common.core.BaseMVVMFragment

class ComposeFragment : BaseMVVMFragment<FragmentComposeBinding, ComposeViewModel>() {
    private lateinit var composeAdapter: ComposeAdapter

    override val viewModel: ComposeViewModel by lazy {
        ViewModelProvider(this).get(ComposeViewModel::class.java).apply {
            setLifecycleOwner(this@ComposeFragment)
        }
    }

    /**
     * Bound from the layout through host; opens the global search page with the current orgId as a
     * parameter.
     */
    val globalSearch = View.OnClickListener {
        WebActivity.load(mContext, GLOBAL_SEARCH, null, "orgId" pairOf UserHelper.orgId!!)
    }

    override fun lazyLoad() {
        showProgressView()
        viewModel.page = 1
        viewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_target.layoutManager = LinearLayoutManager(mContext)
        // Shares the ViewModel's list rather than copying it; if that list already holds items, as
        // when the view is rebuilt, data counts as loaded.
        composeAdapter = ComposeAdapter(mContext, viewModel.dataList)
        if (viewModel.dataList.isNotEmpty()) {
            hasLoadData = true
        }
        swipe_target.adapter = composeAdapter

        // Status 1 stops both the refresh and load-more indicators; status 2 shows the empty
        // layout registered under key 0 below; other values do nothing.
        viewModel.status.observe(this, Observer {
            if (it != null && 1 == it) {
                swipeLayout.setRefreshing(false)
                swipeLayout.setLoadingMore(false)
            }
            if (it != null && 2 == it) {
                swipe_target.showErrorView(0, true)
            }
        })

        swipe_target.registerErrorViewPrivate(0, R.layout.layout_main_empty)
        swipe_target.setAutoShowEmptyView(true)

        swipeLayout.setRefreshCompleteDelayDuration(500)

        swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                viewModel.page = 1
                viewModel.loadData()
            }
        })

        swipeLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Load-more asks for the next page, e.g. page 2 becomes 3, while refresh and
                // lazyLoad start again at 1.
                viewModel.page = viewModel.page + 1
                viewModel.loadData()
            }
        })
    }

    override fun onDataBinding() {
        dataBinding.host = this
    }

    override fun getLayoutResId() = R.layout.fragment_compose
}
