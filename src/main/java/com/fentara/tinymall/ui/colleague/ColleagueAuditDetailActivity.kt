/*
 * Shows one request to join an organization and lets the user agree to it or refuse it. onCreate
 * reads applyId and userId from the launching intent, asks the view model for the request's detail
 * and observes two LiveData values. applyDetail fills the screen through fillViewData, and
 * codeStatus reports the outcome of an agree or refuse call. onClick records the chosen action in
 * tag, and the codeStatus observer reads it to decide whether to post an AuditEvent before it
 * returns RESULT_OK and finishes.
 */
package com.fentara.tinymall.ui.colleague

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivityColleagueAuditDetailBinding
import com.fentara.tinymall.entity.ApplyDetailEntity
import com.fentara.tinymall.entity.AuditEvent
import com.fentara.tinymall.vm.MemberAdutDetailVM

import org.greenrobot.eventbus.EventBus
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.ext.toast

class ColleagueAuditDetailActivity : BaseMVVMActivity<ActivityColleagueAuditDetailBinding, MemberAdutDetailVM>(), View.OnClickListener {

    private lateinit var dataBinding: ActivityColleagueAuditDetailBinding
    /**
     * Built on the first getViewModel call and cached, so every later call returns the same
     * instance, already bound to this activity as lifecycle owner.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this).get(MemberAdutDetailVM::class.java).apply {
            setLifecycleOwner(this@ColleagueAuditDetailActivity)
        }
    }
    private var applyId: String? = ""
    private var userId: String? = ""

    /**
     * Holds "agree" or "refuse" for the last button pressed; the codeStatus observer posts an
     * AuditEvent only when it is "agree".
     */
    private var tag = ""
    /**
     * These three hold the parts of mergeDetail in member, block, comb order, and stay empty until
     * a three-part value arrives; a result checkbox is ticked only when its part equals "1".
     */
    private var memberMerge = ""
    private var blockMerge = ""
    private var combMerge = ""

    companion object {
        /**
         * Request code 1000 lets the caller spot this screen's result, which is RESULT_OK only
         * after an agree or refuse call succeeds.
         */
        fun starter(context: Activity, applyId: String, userId: String) {
            context.startActivityForResult(
                    Intent(context, ColleagueAuditDetailActivity::class.java)
                        .putExtra("applyId", applyId)
                        .putExtra("userId", userId),
                1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        dataBinding.host = this

        applyId = intent.getStringExtra("applyId")
        userId = intent.getStringExtra("userId")

        showProgressView()
        // applyId!! throws if the intent carried no "applyId" extra. The request starts before the
        // observers attach, but LiveData hands its latest value to an observer once it becomes
        // active, so a fast reply is not lost.
        getViewModel().getApplyJoinDetail(applyId!!)
        getViewModel().apply {
            applyDetail.observe(this@ColleagueAuditDetailActivity, Observer {
                hideProgressView()
                fillViewData(it)
            })
            codeStatus.observe(this@ColleagueAuditDetailActivity, Observer {
                // Any non-zero code counts as failure: the message is shown, the screen stays open
                // and the user can try again; errMsg!! throws if no message was set.
                if (it != 0) {
                    toast(getViewModel().errMsg!!)
                    return@Observer
                }

                if ("agree" == tag) {
                    EventBus.getDefault().post(AuditEvent())
                }
                setResult(Activity.RESULT_OK)
                finish()
            })
        }
    }

    /**
     * Lays out the screen for the request's applyStatus; a null detail leaves every view except
     * the logo placeholder and empty texts unchanged.
     */
    private fun fillViewData(detail: ApplyDetailEntity?) {
        Glide.with(mContext)
            .load(detail?.orgLogo)
            .placeholder(R.drawable.ic_company)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.ivCompanyLogo))
        findViewById<TextView>(R.id.tvCompanyName).text = detail?.orgName
        findViewById<TextView>(R.id.tvColleagueInviteMsg).text = detail?.inviteContent

        // mergeDetail is "member,block,comb"
        detail?.mergeDetail?.split(",")?.apply {
            // For example "1,0,1" sets member "1", block "0" and comb "1", while a value with two
            // or four parts leaves the earlier contents in place.
            if(this.size != 3) return@apply
            memberMerge = this[0]
            blockMerge = this[1]
            combMerge = this[2]
        }

        // Status 0 shows the editable merge options and the action buttons. Statuses 1 and 2 hide
        // the buttons and show a read-only result with its label, message and time. Any other
        // value, including null, changes none of these views.
        when (detail?.applyStatus) {
            0 -> {
                // When mergeStatus is not 1, the section is hidden and all boxes are unchecked. An
                // agree then sends 0 for all three flags, because the user cannot reach the boxes.
                findViewById<ConstraintLayout>(R.id.clShopDataMerge).visibility = if(detail.mergeStatus == 1) View.VISIBLE else View.GONE
                findViewById<CheckBox>(R.id.cbMember).apply {
                    isChecked = detail.mergeStatus == 1
                }
                findViewById<CheckBox>(R.id.cbBlock).apply {
                    isChecked = detail.mergeStatus == 1
                }
                findViewById<CheckBox>(R.id.cbComb).apply {
                    isChecked = detail.mergeStatus == 1
                }

                findViewById<LinearLayout>(R.id.llAuditAction).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llAuditStatus).visibility = View.GONE
            }
            1 -> {
                // 同意
                findViewById<ConstraintLayout>(R.id.clShopDataMergeResult).visibility = if(detail.mergeStatus == 1) View.VISIBLE else View.GONE
                // The result boxes are disabled so they only display the parsed flags, blue when
                // set and gray when not.
                findViewById<CheckBox>(R.id.cbMemberResult).apply {
                    isEnabled = false
                    isChecked = "1" == memberMerge
                    setTextColor(ContextCompat.getColor(mContext, if (this.isChecked) R.color.google_blue else R.color.google_gray))
                }
                findViewById<CheckBox>(R.id.cbBlockResult).apply {
                    isEnabled = false
                    isChecked = "1" == blockMerge
                    setTextColor(ContextCompat.getColor(mContext, if (this.isChecked) R.color.google_blue else R.color.google_gray))
                }
                findViewById<CheckBox>(R.id.cbCombResult).apply {
                    isEnabled = false
                    isChecked = "1" == combMerge
                    setTextColor(ContextCompat.getColor(mContext, if (this.isChecked) R.color.google_blue else R.color.google_gray))
                }

                findViewById<LinearLayout>(R.id.llAuditAction).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAuditStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAuditStatus).text = getString(R.string.agreed)
                findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.green_small_point)
                findViewById<TextView>(R.id.tvAuditMsg).text = detail.agreeContent
                findViewById<TextView>(R.id.tvAuditDate).text = detail.updateTime
            }
            2 -> {
                // 拒绝
                findViewById<ConstraintLayout>(R.id.clShopDataMergeResult).visibility = if(detail.mergeStatus == 1) View.VISIBLE else View.GONE
                findViewById<CheckBox>(R.id.cbMemberResult).apply {
                    isEnabled = false
                    isChecked = "1" == memberMerge
                    setTextColor(ContextCompat.getColor(mContext, if (this.isChecked) R.color.google_blue else R.color.google_gray))
                }
                findViewById<CheckBox>(R.id.cbBlockResult).apply {
                    isEnabled = false
                    isChecked = "1" == blockMerge
                    setTextColor(ContextCompat.getColor(mContext, if (this.isChecked) R.color.google_blue else R.color.google_gray))
                }
                findViewById<CheckBox>(R.id.cbCombResult).apply {
                    isEnabled = false
                    isChecked = "1" == combMerge
                    setTextColor(ContextCompat.getColor(mContext, if (this.isChecked) R.color.google_blue else R.color.google_gray))
                }

                findViewById<LinearLayout>(R.id.llAuditAction).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAuditStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAuditStatus).text = getString(R.string.refused)
                findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.red_small_point)
                findViewById<TextView>(R.id.tvAuditMsg).text = detail.agreeContent
                findViewById<TextView>(R.id.tvAuditDate).text = detail.updateTime
            }
            else -> {}
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvRefuseTheApplication -> {
                // Refusing needs only applyId. tag is set after the call, so it must be in place
                // before codeStatus fires for this request.
                getViewModel().getRefuseJoin(applyId!!)
                tag = "refuse"
            }
            R.id.tvAgreeTheApplication -> {
                // These locals shadow the fields of the same names; they read the editable boxes
                // and not the flags parsed from mergeDetail.
                val memberMerge = if (findViewById<CheckBox>(R.id.cbMember).isChecked) 1 else 0
                val blockMerge = if (findViewById<CheckBox>(R.id.cbBlock).isChecked) 1 else 0
                val combMerge = if (findViewById<CheckBox>(R.id.cbComb).isChecked) 1 else 0
                tag = "agree"
                // Agreeing sends the three 0/1 flags with userId rather than applyId; userId!!
                // throws if the intent lacked that extra.
                getViewModel().agreeJoinOrg(memberMerge, blockMerge, combMerge, userId!!)
            }
            else -> {}
        }
    }

    /**
     * onCreate inflates this layout through DataBindingUtil and keeps the binding in dataBinding.
     */
    override val layoutResId: Int get() = R.layout.activity_colleague_audit_detail

    /**
     * This is the only path to the view model here, so onCreate and onClick share one instance and
     * its LiveData.
     */
    override fun getViewModel(): MemberAdutDetailVM = viewModelLazy
}
