/*
 * Shows an invitation to join a store and lets the user accept it by confirming a phone number
 * with an SMS code. The screen is filled from the entity passed to starter. The user can pick an
 * area code through SelectRegionActivity, request a code (which starts a 60-second countdown) and
 * then submit through ColleaguesApplicationVM.applyJoinCompany. If the user already belongs to an
 * org, a data-merge checkbox is shown and a confirmation dialog sets the merge flag. Results come
 * back through the view model's LiveData: areaList opens the region picker, and applyResult either
 * opens the result screen or shows a toast.
 */
package com.fentara.tinymall.ui.colleague

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivityColleagueInviteBinding
import com.fentara.tinymall.entity.ColleagueInviteShareEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.ui.common.SelectRegionActivity
import com.fentara.tinymall.vm.ColleaguesApplicationVM
import com.fentara.tinymall.widget.MessageDialog
import kotlinx.android.synthetic.main.activity_colleague_invite.*
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.dsl.addTextWatcher
import org.valdarix.common.ext.toast

/**
 * 邀请码确认(邀请加入门店)
 */
class ColleagueInviteActivity : BaseMVVMActivity<ActivityColleagueInviteBinding, ColleaguesApplicationVM>(),
    View.OnClickListener {

    private lateinit var dataBinding: ActivityColleagueInviteBinding
    override fun getViewModel(): ColleaguesApplicationVM {
        return viewModel
    }

    /**
     * The view model is created lazily, scoped to this activity, and bound to it as lifecycle
     * owner; getViewModel hands the same instance to the base class.
     */
    @get:JvmName("viewModel") private val viewModel: ColleaguesApplicationVM by lazy {
        val viewModel = ViewModelProvider(this).get(ColleaguesApplicationVM::class.java)
        viewModel.setLifecycleOwner(this)
        return@lazy viewModel
    }

    override val layoutResId: Int get() {
        return R.layout.activity_colleague_invite
    }

    /**
     * Stays false while the countdown runs, so the phone watcher cannot re-enable the get-code
     * button during that time.
     */
    var notWaiting = true
    var second = 60
    /**
     * Nullable because getStringExtra can return null; both applyJoinCompany calls unwrap it with
     * !!.
     */
    private var markCode: String? = ""
    private var userId = ""
    private var orgId = ""

    companion object {
        /**
         * The entity is read back with getSerializableExtra under "data", so it has to travel as a
         * Serializable extra.
         */
        fun starter(context: Context, checkColleagueData: ColleagueInviteShareEntity, markCode: String) {
            context.startActivity(Intent(context, ColleagueInviteActivity::class.java).putExtra(
                "data",
                checkColleagueData
            ).putExtra("markCode", markCode))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        dataBinding.host = this
        markCode = intent.getStringExtra("markCode")

        // Relies on the extras put in by starter; orgId and userId come from here and are sent
        // with the join request.
        val data = intent.getSerializableExtra("data") as ColleagueInviteShareEntity

        orgId = data.orgId
        userId = data.userId

        tvColleagueInviteMsg.text = getString(R.string.colleague_invite_msg, data.nickname)
        Glide.with(mContext)
            .load(data.orgLogo)
            .placeholder(R.drawable.ic_company)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivCompanyLogo)
        tvCompanyName.text = data.orgName

        // The checkbox is shown only when the logged-in user already has an org id; its visibility
        // later decides whether joining asks for confirmation.
        val userOrgId = UserHelper.orgId
        cbDataMerge.apply {
            visibility = if(userOrgId.isNullOrEmpty()){
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // The clear icon follows whether the phone field is empty, and the get-code button needs
        // both a finished countdown and a non-empty phone number.
        etPhone.addTextWatcher {
            afterTextChanged {
            ivClear.visibility = if (it.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvGetVerifyCode.isEnabled = notWaiting && it.isNotEmpty()
            enableSureBtn()
            }
        }
        etVerifyCode.addTextWatcher {
            afterTextChanged {
            enableSureBtn()
            }
        }


        // The list is the answer to getArea from the tvAreaCode click, so this hides the progress
        // view shown there before opening the picker.
        viewModel.areaList.observe(this) { list ->
            hideProgressView()
            startActivityForResult(Intent(mContext, SelectRegionActivity::class.java)
                    .putParcelableArrayListExtra("list", list),
                SELECT_AREA_CODE)
            overridePendingTransition(0, 0)
        }

        // Codes 522006 and 622006 close this screen and pass the code to the result screen; any
        // other value shows the view model's errMsg.
        viewModel.applyResult.observe(this){
            when (it) {
                522006, 622006 -> {
                    finish()
                    ColleagueInviteResultActivity.starter(mContext, it)
                }
                else -> {
                    toast(viewModel.errMsg!!)
                }
            }

        }
    }

    internal fun enableSureBtn() {
        // The verify code must be exactly four characters, so "123" keeps the button disabled and
        // "1234" enables it.
        tvJoinNow.isEnabled = etPhone.length() > 0 && etVerifyCode.length() == 4
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAreaCode -> {
                showProgressView()
                viewModel.getArea()
            }
            R.id.ivClear -> {
                etPhone.setText("")
            }
            R.id.tvGetVerifyCode -> {
                getCode()
            }

            R.id.tvJoinNow ->{
                // With the checkbox hidden, the request goes straight out with merge flag 0;
                // otherwise the dialog picks the flag.
                if (View.GONE == cbDataMerge.visibility){
                    viewModel.applyJoinCompany(userId, markCode!!, etPhone.text.toString(),
                        etVerifyCode.text.toString(), tvAreaCode.text.toString(), orgId, 0)
                } else {
                    showMsgDialog()
                }
            }
        }
    }

    private fun getCode() {
        tvGetVerifyCode.isEnabled = false
        notWaiting = false
        showProgressView()
        // substring(1) drops the leading "+" of the shown area code, so "+61" is sent as "61".
        viewModel.getCode(etPhone.text.toString(), tvAreaCode.text.toString().substring(1))
        second = 60
        // The first run decrements 60 to 59 and then reschedules itself every second, showing
        // "59S" down to "0S". The next tick reaches -1 and restores the button, and the loop stops
        // early once the activity is destroyed.
        tvGetVerifyCode.post(object : Runnable {
            @SuppressLint("SetTextI18n")
            override fun run() {
                second--
                if (isDestroyed){
                    return
                }
                if (second == -1) {
                    tvGetVerifyCode.setText(R.string.get_code)
                    notWaiting = true
                    // After the countdown, the button comes back only if a phone number is still
                    // present.
                    tvGetVerifyCode.isEnabled = etPhone.length() > 0
                    return
                }
                tvGetVerifyCode.text = "${second}S"
                tvGetVerifyCode.postDelayed(this, 1000)
            }
        })
    }

    private fun showMsgDialog() {
        // The checkbox state is read when the dialog opens; it picks the tip text and the flag,
        // which is 1 when checked and 0 otherwise.
        val dataMerge = cbDataMerge.isChecked
        MessageDialog.Builder(mContext)
            .content(getString(if (dataMerge) R.string.shop_data_merge_tip1 else R.string.shop_data_merge_tip2))
            .confirmText(R.string.sure)
            .onStringInputConfirmListener {
                viewModel.applyJoinCompany(userId, markCode!!, etPhone.text.toString(),
                    etVerifyCode.text.toString(), tvAreaCode.text.toString(), orgId, if(dataMerge) 1 else 0)
            }
            .cancelText(R.string.cancel)
            .show()
    }

    /**
     * Request code that onActivityResult matches to recognise the region picker's reply.
     */
    private val SELECT_AREA_CODE = 0x2713

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data changes the area code, and an empty countryNumber falls back
        // to "+61".
        if (requestCode == SELECT_AREA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val countryNumber = data.getStringExtra("countryNumber")
            if (!TextUtils.isEmpty(countryNumber)) {
                tvAreaCode.text = "+$countryNumber"
            } else {
                tvAreaCode.text = "+61"
            }
        }
    }

}
