/*
 * Shows a paged, pull-to-refresh list of colleague join applications, backed by MemberAdutListVM.
 * The view model loads each page into colleagueApplyList, which the adapter reads, and reports
 * each load's outcome through codeStatus. Refresh and load-more change the view model's page
 * counter and then reload. Tapping an item opens the audit detail screen for that application and
 * user.
 */
package com.fentara.tinymall.ui.colleague

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.ColleagueApplyListAdapter
import com.fentara.tinymall.databinding.ActivityColleagueAuditListBinding
import com.fentara.tinymall.vm.MemberAdutListVM
import kotlinx.android.synthetic.main.activity_colleague_audit_list.*
import org.valdarix.common.core.BaseMVVMActivity

class ColleagueAuditListActivity : BaseMVVMActivity<ActivityColleagueAuditListBinding, MemberAdutListVM>() {

    private lateinit var dataBinding: ActivityColleagueAuditListBinding
    /**
     * Created on first access and scoped to this activity by ViewModelProvider; the lifecycle
     * owner is attached only at that first access.
     */
    @get:JvmName("viewModel") private val viewModel: MemberAdutListVM by lazy {
        ViewModelProvider(this).get(MemberAdutListVM::class.java).apply {
            this.setLifecycleOwner(this@ColleagueAuditListActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        dataBinding.host = this
        viewModel.getApplyJoinList()

        // The adapter is handed the view model's list object directly, so it shows whatever the
        // view model loads into it.
        val adapter = ColleagueApplyListAdapter(
            mContext,
            viewModel.colleagueApplyList,
        ) { applyId, userId ->
            ColleagueAuditDetailActivity.starter(mContext, applyId, userId)
        }
        swipe_target.adapter = adapter
        swipe_target.layoutManager = LinearLayoutManager(this)
        swipe_target.registerErrorViewPrivate(0, R.layout.layout_no_data)
        swipe_target.setAutoShowEmptyView(true)
        swipeLayout.setRefreshCompleteDelayDuration(500)
        with(swipeLayout) {
            this.setOnRefreshListener {
                // Refresh sets page back to 1 before reloading, while load-more increments page
                // first so the request asks for the next page.
                viewModel.page = 1
                viewModel.getApplyJoinList()
            }
            this.setOnLoadMoreListener {
                viewModel.page++
                viewModel.getApplyJoinList()
            }
        }

        // Both spinners stop on every status. A status of 1 shows view 0, registered above with
        // the no-data layout.
        viewModel.codeStatus.observe(this, Observer { status ->
            swipeLayout.isRefreshing = false
            swipeLayout.isLoadingMore = false
            if (null != status && 1 == status) {
                swipe_target.showErrorView(0, true)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads without changing page when a result with request code 1000 comes back as
        // RESULT_OK.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            viewModel.getApplyJoinList()
        }
    }


    override val layoutResId: Int
        get() = R.layout.activity_colleague_audit_list

    /**
     * Returns the same lazy instance used above, so the base class and this activity share one
     * view model.
     */
    override fun getViewModel() = viewModel

    companion object {
        fun starter(context: Context) {
            context.startActivity(Intent(context, ColleagueAuditListActivity::class.java))
        }
    }
}
