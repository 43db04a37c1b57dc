/*
 * Drives a phone-number sign-up screen: text watchers keep the submit button enabled only while
 * the phone, code and password fields hold valid lengths, and clicks route to code requests,
 * registration, field clearing or an area-code lookup. Results come back through the view model's
 * LiveData: codeStatus reports code-request outcomes, token completes registration, and areaList
 * opens a region picker whose reply sets the area-code label. The agreement text gets two
 * clickable links, and a self-posting runnable counts down before another code may be requested.
 * notWaiting, second, countdown and isCheck hold the state these paths share.
 */
package com.fentara.tinymall.ui.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.PRIVATE_PROTOCOL
import com.fentara.tinymall.constants.USER_PROTOCOL
import com.fentara.tinymall.databinding.ActivityRegisterBinding
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.RegisterViewModel
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_register.*
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.addTextWatcher
import org.valdarix.common.ext.toast

class RegisterActivity :
    BaseMVVMActivity<ActivityRegisterBinding, RegisterViewModel>(),
    View.OnClickListener {
    //组织ID
    private var inviteOrgId: String? = null
    /**
     * Created on first access and bound to this activity as lifecycle owner; getViewModel and the
     * private viewModel property return this same instance.
     */
    private val vm by lazy {
        ViewModelProvider(this).get(RegisterViewModel::class.java)
            .also { it.setLifecycleOwner(this) }
    }

    override val layoutResId: Int get() = R.layout.activity_register

    override fun getViewModel() = vm
    @get:JvmName("viewModel") private val viewModel get() = vm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.contentView.host = this
        // Stays null when the "orgId" extra is absent and is passed to register unchanged.
        inviteOrgId = intent.getStringExtra("orgId")
        etPhone.addTextWatcher {
            afterTextChanged {
                ivClear.visibility = if (it.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // The code button is enabled only when no countdown is running and the phone is
                // non-empty, so typing during a countdown cannot re-enable it.
                tvGetVerifyCode.isEnabled = notWaiting && it.isNotEmpty()
                // All three watchers share one rule: a non-empty phone, exactly 4 code characters
                // and at least 6 password characters; a 5-character password keeps submit
                // disabled.
                tvSure.isEnabled = etPhone.length() > 0
                        && etVerifyCode.length() == 4
                        && etPass.length() > 5
            }
        }
        etVerifyCode.addTextWatcher {
            afterTextChanged {
                tvSure.isEnabled = etPhone.length() > 0
                        && etVerifyCode.length() == 4
                        && etPass.length() > 5
            }
        }
        etPass.addTextWatcher {
            afterTextChanged {
                ivClearPass.visibility = if (it.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                tvSure.isEnabled = etPhone.length() > 0
                        && etVerifyCode.length() == 4
                        && etPass.length() > 5
            }
        }

        // Status 1 only toasts; 2 ends the wait state and re-enables the code button if a phone is
        // typed; 3 shows errMsg inline; any other value is ignored.
        viewModel.codeStatus.observe(this, Observer<Int> {
            when (it) {
                1 -> toast(R.string.code_req_success)
                2 -> {
                    notWaiting = true;
                    tvGetVerifyCode.isEnabled = etPhone.length() > 0
                    toast(viewModel.errMsg!!)
                }
                3 -> tvErrorMsg.text = viewModel.errMsg
            }
        })

        // The token is stored under "token" via KV, and the activity finishes with RESULT_OK for
        // its caller.
        viewModel.token.observe(this, Observer<String> {
            KV.put("token", it)
            toast(R.string.register_success)
            setResult(Activity.RESULT_OK)
            finish()
        })
        // Hides the progress view shown by the areaCodeLy click, then opens the picker with
        // request code 10003, which onActivityResult matches.
        viewModel.areaList.observe(this, Observer<ArrayList<CountryEntity>> {
            hideProgressView()
            startActivityForResult(
                Intent(mContext, SelectRegionActivity::class.java).putParcelableArrayListExtra("list", it), 10003
            )
            overridePendingTransition(0, 0)
        })
        // register reads isCheck and refuses to proceed while it is false.
        cbProtocol.setOnCheckedChangeListener { _, isChecked ->
            isCheck = isChecked
        }
        // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick handlers.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        // Both protocol strings must appear in this text; lastIndexOf uses their last occurrence.
        val message: String = tvProtocol.text.toString()

        // Keeps a tapped link from showing a selection background.
        tvProtocol.highlightColor = Color.TRANSPARENT

        val mSpecialInfoOne: String = getString(R.string.user_protocol)
        val mSpecialInfoTwo: String = getString(R.string.private_protocol)

        val indexOne = message.lastIndexOf(mSpecialInfoOne)
        val indexTwo=message.lastIndexOf(mSpecialInfoTwo)

        val builderInfo = SpannableStringBuilder(message)
        // Each protocol gets a color span and a clickable span over the same range; a match at
        // index 7 of length 4 covers 7 up to 11, end exclusive.
        builderInfo.setSpan(
            ForegroundColorSpan(Color.parseColor("#177CF9")),
            indexOne, mSpecialInfoOne.length + indexOne,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builderInfo.setSpan(
            ForegroundColorSpan(Color.parseColor("#177CF9")),
            indexTwo, mSpecialInfoTwo.length +indexTwo,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builderInfo.setSpan(object : ClickableSpan() {
            // Leaving this empty stops ClickableSpan from applying its default link color and
            // underline, so only the ForegroundColorSpan color shows.
            override fun updateDrawState(ds: TextPaint) {
            }

            override fun onClick(widget: View) {
                WebActivity.load(mContext,USER_PROTOCOL)
            }
        }, indexOne, mSpecialInfoOne.length + indexOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builderInfo.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
            }

            override fun onClick(widget: View) {
                WebActivity.load(mContext,PRIVATE_PROTOCOL)
            }
        }, indexTwo, mSpecialInfoTwo.length + indexTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvProtocol.text = builderInfo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful picker reply changes the label; an empty or missing countryNumber
        // falls back to "+61".
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            data?.let {
                val countryNumber = it.getStringExtra("countryNumber")
                if (!TextUtils.isEmpty(countryNumber)) {
                    // The label always starts with "+", which getCode and register strip with
                    // substring(1).
                    tvAreaCode.text = "+${countryNumber}"
                } else {
                    tvAreaCode.text = "+61"
                }
            }
        }

    }

    override fun onClick(v: View) {
        // Ids not listed here are ignored.
        when (v.id) {
            R.id.tvSure -> {
                //注册
                register()
            }
            R.id.tvGetVerifyCode ->
                getCode()
            R.id.ivClear ->
                etPhone.setText("")
            R.id.ivClearPass ->
                etPass.setText("")
            R.id.areaCodeLy -> {
                showProgressView()
                viewModel.getArea()
            }
        }
    }

    private fun getCode() {
        // notWaiting is cleared before the request, so the phone watcher cannot re-enable the
        // button until the countdown ends or status 2 arrives.
        tvGetVerifyCode.isEnabled = false
        notWaiting = false
        showProgressView()
        val phone: String = etPhone.text.toString()
        var areaCode=tvAreaCode.text.toString()
        // Drops the leading "+", so "+61" becomes "61".
        areaCode=areaCode.substring(1,areaCode.length)
        viewModel.getCode(phone,areaCode)
        second = 60
        // A countdown still running from a failed request is stopped first.
        tvGetVerifyCode.removeCallbacks(countdown)
        tvGetVerifyCode.post(object : Runnable {
            override fun run() {
                // Decrementing before display makes the first tick show 59S at once.
                second--
                if (this@RegisterActivity.isDestroyed) {
                    return
                }
                // The loop re-posts itself every second and stops at -1, after 0S.
                // The button is then re-enabled only if a phone number is still typed.
                if (second == -1) {
                    tvGetVerifyCode.setText(R.string.get_code)
                    notWaiting = true
                    tvGetVerifyCode.isEnabled = etPhone.length() > 0
                } else {
                    tvGetVerifyCode.text = "${second}S"
                    tvGetVerifyCode.postDelayed(this, 1000)
                }
            }
        }.also { countdown = it })

    }
    /**
     * True while no countdown or code request is pending; read by the phone watcher and reset by
     * codeStatus 2.
     */
    var notWaiting = true
    var second = 60
    /**
     * Holds the last posted countdown so the next getCode can remove it.
     */
    private var countdown: Runnable? = null
    private var isCheck=false

    private fun register() {
        // Without the agreement checked, no progress view is shown and no request is made.
        if(!isCheck){
            toast(R.string.check_agree_protocol_tip)
            return
        }
        showProgressView()
        val phone: String = etPhone.text.toString()
        val verifyCode: String = etVerifyCode.text.toString()
        var areaCode=tvAreaCode.text.toString()
        areaCode=areaCode.substring(1,areaCode.length)
        val pass: String = etPass.text.toString()
        // inviteOrgId may be null here.
        viewModel.register(phone,verifyCode,areaCode,pass,inviteOrgId)
    }

}
