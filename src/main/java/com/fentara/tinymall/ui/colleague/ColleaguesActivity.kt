/*
 * Shows the user's colleagues in a pull-to-refresh, load-more list, filters it by the search box,
 * and opens the detail, audit-list and invite-share screens. onCreate binds the layout and
 * requests the first page. It then builds the adapter over the view model's colleagueList and
 * wires the swipe listeners, which change viewModel.page before each fetch. Observers react to the
 * view model's LiveData: codeStatus ends the swipe animations, colleagueShareData opens the share
 * screen, and checkResult shows a toast. A result 10001 with RESULT_OK, or an AuditEvent, puts the
 * list back into the refreshing state.
 */
package com.fentara.tinymall.ui.colleague

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.ColleagueListAdapter
import com.fentara.tinymall.databinding.ActivityColleaguesBinding
import com.fentara.tinymall.entity.AuditEvent
import com.fentara.tinymall.vm.MyColleaguesVM
import com.fentara.tinymall.widget.FloatingItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.dsl.addTextWatcher
import org.valdarix.common.ext.toast
import org.valdarix.common.recyclerview.SmartRecyclerView

class ColleaguesActivity : BaseMVVMActivity<ActivityColleaguesBinding, MyColleaguesVM>(),
    View.OnClickListener {
    private lateinit var dataBinding: ActivityColleaguesBinding
    /**
     * Built lazily on first access through ViewModelProvider, so the same instance outlives
     * configuration changes; the lifecycle owner is set once at creation.
     */
    @get:JvmName("viewModel") private val viewModel by lazy {
        ViewModelProvider(this).get(MyColleaguesVM::class.java).apply {
            setLifecycleOwner(this@ColleaguesActivity)
        }
    }
    override fun getViewModel(): MyColleaguesVM = viewModel
    override val layoutResId: Int get() = R.layout.activity_colleagues

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.run {
            lifecycleOwner = this@ColleaguesActivity
            // The host binding variable receives this activity, which is the View.OnClickListener
            // handled in onClick.
            host = this@ColleaguesActivity
        }
        // Every list request passes an empty keyword, so typed search text never reaches the view
        // model and only the adapter filters.
        getViewModel().getMyColleagueList("")
        // The adapter takes the view model's colleagueList, so later pages reach the list through
        // that shared collection.
        val adapter = ColleagueListAdapter(
            mContext,
            getViewModel().colleagueList
        ) { orgId, userId ->
            ColleagueDetailActivity.starter(mContext, orgId, userId)
        }
        findViewById<SmartRecyclerView>(R.id.swipe_target).addItemDecoration(
            FloatingItemDecoration(
                mContext,
                adapter
            )
        )
        findViewById<SmartRecyclerView>(R.id.swipe_target).adapter = adapter
        findViewById<SmartRecyclerView>(R.id.swipe_target).layoutManager =
            LinearLayoutManager(mContext)
        // Error view slot 0 holds the no-data layout that the codeStatus observer shows.
        findViewById<SmartRecyclerView>(R.id.swipe_target).registerErrorViewPrivate(
            0, R.layout.layout_no_data
        )
        findViewById<SmartRecyclerView>(R.id.swipe_target).setAutoShowEmptyView(true)
        findViewById<SwipeToLoadLayout>(R.id.swipeLayout).setRefreshCompleteDelayDuration(500)
        findViewById<SwipeToLoadLayout>(R.id.swipeLayout).setOnRefreshListener {
            // Pull-down resets page to 1, while load-more adds one, so the first load-more after a
            // refresh asks for page 2.
            getViewModel().page = 1
            getViewModel().getMyColleagueList("")
        }
        findViewById<SwipeToLoadLayout>(R.id.swipeLayout).setOnLoadMoreListener {
            getViewModel().page = getViewModel().page + 1
            getViewModel().getMyColleagueList("")
        }
        findViewById<EditText>(R.id.etSearch).addTextWatcher {
            afterTextChanged {
                findViewById<EditText>(R.id.etSearch).run {
                    text.toString().let {
                        // Each text change gives the keyword to the adapter and then runs the
                        // adapter's Filter; no new request is made.
                        adapter.changeKeyword(it)
                        adapter.filter.filter(it)
                    }
                }
            }
        }
        // Any emitted code stops both the refresh and load-more animations, but only code 1 shows
        // the no-data view.
        getViewModel().codeStatus.observe(this, Observer {
            findViewById<SwipeToLoadLayout>(R.id.swipeLayout).isRefreshing = false
            findViewById<SwipeToLoadLayout>(R.id.swipeLayout).isLoadingMore = false
            if (it != null && 1 == it) {
                findViewById<SmartRecyclerView>(R.id.swipe_target).showErrorView(0, true)
            }
        })
        getViewModel().colleagueShareData.observe(this, Observer {
            // Hides the progress view that onClick shows before inviteMember, then opens the share
            // screen with no transition animation.
            hideProgressView()
            mContext.startActivity(Intent(mContext, ColleagueInviteShareActivity::class.java).apply {
                putExtra("data", it)
            })
            mContext.overridePendingTransition(0, 0)
        })
        getViewModel().checkResult.observe(this, Observer {
            toast(it)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvMemberAudit -> ColleagueAuditListActivity.starter(mContext)
            R.id.tvInviteColleague -> {
                showProgressView()
                getViewModel().inviteMember()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10001 with RESULT_OK puts the layout into its refreshing state.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK)
            findViewById<SwipeToLoadLayout>(R.id.swipeLayout).isRefreshing = true
    }

    /**
     * EventBus calls this for each posted AuditEvent, on the posting thread by default.
     */
    @Subscribe
    fun onEvent(event: AuditEvent) {
        //刷新数据
        findViewById<SwipeToLoadLayout>(R.id.swipeLayout).isRefreshing = true
    }

    companion object {
        /**
         * Starts this screen with no extras.
         */
        fun starter(context: Context) {
            context.startActivity(Intent(context, ColleaguesActivity::class.java))
        }
    }
}
