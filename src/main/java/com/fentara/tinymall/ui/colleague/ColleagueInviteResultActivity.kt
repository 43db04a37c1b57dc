/*
 * Shows the outcome of a colleague invitation from an integer result passed by starter, choosing a
 * success or failure image and text in onCreate; opening the page also posts an ApplicationEvent
 * on the default EventBus.
 */
package com.fentara.tinymall.ui.colleague

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivityColleagueInviteResultBinding
import com.fentara.tinymall.entity.ApplicationEvent
import com.fentara.tinymall.vm.ColleaguesApplicationVM
import kotlinx.android.synthetic.main.activity_colleague_invite_result.*
import org.greenrobot.eventbus.EventBus
import org.valdarix.common.core.BaseMVVMActivity

/**
 * 同事邀请-结果页面
 */
class ColleagueInviteResultActivity :
    BaseMVVMActivity<ActivityColleagueInviteResultBinding, ColleaguesApplicationVM>() {

    override fun getViewModel() = viewModel
    /**
     * Created lazily on first use, with this activity as its lifecycle owner; getViewModel hands
     * it to the base class.
     */
    @get:JvmName("viewModel") private val viewModel: ColleaguesApplicationVM by lazy {
        ViewModelProvider(this).get(ColleaguesApplicationVM::class.java).apply {
            setLifecycleOwner(this@ColleagueInviteResultActivity)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_colleague_invite_result

    private lateinit var dataBinding: ActivityColleagueInviteResultBinding

    /**
     * Exposed to the layout through host and closes the page the same way as the back action.
     */
    val finishPage = View.OnClickListener {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // host must be set on the binding so the layout's click bindings can reach finishPage.
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        dataBinding.host = this

        // Posted on every creation, including recreation after a configuration change.
        EventBus.getDefault().post(ApplicationEvent())

        // When the extra is absent, the -1 default falls into the failure branch; only 522006 and
        // 522004 count as success.
        val result = this.intent.getIntExtra("data", -1)
        if (result == 522006 || result == 522004) {
            ivResult.setImageResource(R.drawable.ic_colleague_invite_succeed)
            tvResult.text = getString(R.string.application_approved)
        } else {
            ivResult.setImageResource(R.drawable.ic_colleague_invite_failed)
            tvResult.text = getString(R.string.application_failed)
        }
    }

    companion object {
        /**
         * 邀请结果页面
         */
        fun starter(context: Context, result: Int) {
            // Stores the result under the "data" key that onCreate reads back.
            context.startActivity(
                    Intent(context, ColleagueInviteResultActivity::class.java)
                            .putExtra("data", result)
            )
        }
    }
}
