/*
 * Shows one colleague's details within an organisation and lets the user remove that colleague or
 * hand the main-account role to them. The companion starter opens the screen for a result, passing
 * the organisation and user ids as extras. onCreate reads the ids, asks the view model for the
 * details and observes two streams: colleagueDetail fills the views, and codeStatus reports how a
 * removal or hand-over ended. The transferAction flag is set by whichever confirm dialog ran last
 * and tells the codeStatus observer whether the locally stored user must lose its main-account
 * status.
 */
package com.fentara.tinymall.ui.colleague

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivityColleagueDetailBinding
import com.fentara.tinymall.entity.ColleagueDetailEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.vm.ColleagueDetailVM
import com.fentara.tinymall.widget.MessageDialog
import kotlinx.android.synthetic.main.activity_colleague_detail.*
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.db.KV
import org.valdarix.common.ext.toast

class ColleagueDetailActivity : BaseMVVMActivity<ActivityColleagueDetailBinding, ColleagueDetailVM>() {

    private lateinit var dataBinding: ActivityColleagueDetailBinding
    private var orgId: String? = ""
    private var userId: String? = ""
    private lateinit var data: ColleagueDetailEntity
    /**
     * Set by the confirm handlers and read when codeStatus fires: true after a hand-over, false
     * after a removal.
     */
    private var transferAction = false

    /**
     * The request goes out only when the dialog is confirmed, and its outcome arrives through
     * codeStatus.
     */
    val removeMember = View.OnClickListener {
        MessageDialog.Builder(mContext)
            .content(getString(R.string.remove_member_msg))
            .confirmText(R.string.sure)
            .onStringInputConfirmListener {
                // A hand-over tried before, and refused, must not count for this removal.
                transferAction = false
                viewModel.delOrgUser(orgId!!, userId!!)
            }
            .cancelText(R.string.cancel)
            .show()
    }

    val transferMainUser = View.OnClickListener {
        MessageDialog.Builder(mContext)
            .content(R.string.transfer_super_admin_msg)
            .confirmText(R.string.sure)
            .onStringInputConfirmListener {
                // Set before the request is sent, so the observer already sees true when the
                // success code arrives.
                transferAction = true
                viewModel.transferMainUser(userId!!)
            }
            .cancelText(R.string.cancel)
            .show()
    }

    override val layoutResId: Int
        get() = R.layout.activity_colleague_detail

    override fun getViewModel() = viewModel
    /**
     * Built on first access and tied to this activity's lifecycle; getViewModel hands back this
     * same instance.
     */
    @get:JvmName("viewModel") private val viewModel: ColleagueDetailVM by lazy {
        ViewModelProvider(this).get(ColleagueDetailVM::class.java).apply {
            setLifecycleOwner(this@ColleagueDetailActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        // Lets the layout reach this activity's public members, such as the two click listeners.
        dataBinding.host = this
        orgId = intent.getStringExtra("orgId")
        userId = intent.getStringExtra("userId")
        // Only the main account may hand its role over, and not to itself
        if (UserHelper.isMainAcc() == 1 && UserHelper.getUserId() != userId) {
            tvTransferMainUser.visibility = View.VISIBLE
        } else {
            tvTransferMainUser.visibility = View.GONE
        }
        // Hidden again in the colleagueDetail observer, even when the value is null.
        showProgressView()
        viewModel.getMyColleagueDetail(orgId!!, userId!!)
        viewModel.colleagueDetail.observe(this, Observer {
            hideProgressView()
            // On null the views keep their defaults and data stays unset, so fillData must not
            // run.
            if (it != null) {
                data = it
                fillData()
            }
        })
        viewModel.codeStatus.observe(this, Observer {
            if (it == 0) {
                // After a hand-over, the stored user's isMainAcc goes from 1 to 0 in both KV under
                // "user" and UserHelper, so the transfer option stays hidden from now on.
                if (transferAction) {
                    val user = UserHelper.getUser()
                    user?.isMainAcc = 0
                    val jsonUser = Gson().toJson(user)
                    KV.put("user", jsonUser)
                    UserHelper.update(user!!)
                }
                // Removal and hand-over both return RESULT_OK to the caller.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // On any nonzero code the screen stays open and shows the view model's error
                // message.
                toast(viewModel.errMsg!!)
            }
        })
    }

    private fun fillData() {
        Glide.with(mContext)
            .load(data.avatar)
            .placeholder(R.drawable.ic_avator_default)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(dataBinding.ivAvatar)
        tvColleagueName.text = data.nickname
        tvColleaguePhone.text = data.phone
        tvFrom.text = data.origin
    }

    companion object {
        fun starter(context: Activity, orgId: String, userId: String) {
            val intent = Intent(context, ColleagueDetailActivity::class.java)
                .putExtra("orgId", orgId)
                .putExtra("userId", userId)
            // The caller gets the result back under request code 10001.
            context.startActivityForResult(intent, 10001)
        }
    }
}
