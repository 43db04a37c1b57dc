/*
 * Drives a password-reset screen where the user asks for a verification code for a phone number
 * with an area-code prefix, then sends that code with a new password typed twice. Text watchers on
 * the four fields keep the clear icons and the get-code and confirm buttons in step with the
 * input. The notWaiting flag stops the get-code button from turning back on during a countdown.
 * Requests go through ForgetPwdVM, and its codeStatus and areaList answers reach observers set in
 * onCreate, which show toasts, close the screen or open the region picker, whose choice returns
 * through onActivityResult.
 */
package com.fentara.tinymall.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivityForgetPwdBinding
import com.fentara.tinymall.vm.ForgetPwdVM
import kotlinx.android.synthetic.main.activity_forget_pwd.*
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.dsl.addTextWatcher
import org.valdarix.common.ext.toast

class ForgetPwdActivity : BaseMVVMActivity<ActivityForgetPwdBinding, ForgetPwdVM>(), View.OnClickListener {

    companion object {
        fun starter(context: Context) {
            context.startActivity(Intent(context, ForgetPwdActivity::class.java))
        }
    }

    /**
     * True while no countdown runs. The phone watcher enables get-code only when this holds, so
     * typing cannot re-arm the button mid-countdown. getCode clears it, and it is set again when
     * the countdown ends or codeStatus is 1.
     */
    var notWaiting = true
    var second = 60
    /**
     * Held so a later getCode can remove the still-pending callback before posting a new one, so
     * two countdowns never tick the same label.
     */
    private var countdown: Runnable? = null

    /**
     * Built lazily on first access and tied to this activity's lifecycle. The private viewModel
     * getter and getViewModel both return this same instance.
     */
    private val vm by lazy {
        ViewModelProvider(this).get(ForgetPwdVM::class.java).apply {
            setLifecycleOwner(this@ForgetPwdActivity)
        }
    }

    @get:JvmName("viewModel") private val viewModel: ForgetPwdVM
        get() = vm
    override fun getViewModel() = vm

    override val layoutResId: Int = R.layout.activity_forget_pwd


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.host = this
        etPhoneNum.addTextWatcher {
            afterTextChanged {
                ivClearPhone.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                tvGetVerifyCode.isEnabled = it.isNotEmpty() && notWaiting
                enableSureBtn()
            }
        }
        etVerifyCode1.addTextWatcher {
            afterTextChanged {
                enableSureBtn()
            }
        }
        etPass.addTextWatcher {
            afterTextChanged {
                ivClearPass1.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                enableSureBtn()
            }
        }
        etPass2.addTextWatcher {
            afterTextChanged {
                ivClearPass2.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                enableSureBtn()
            }
        }

        // 0 shows the code-requested toast. 1 and 3 show the ViewModel's errMsg, and 1 also clears
        // the wait flag. Any other value means the password changed, so the screen closes.
        viewModel.codeStatus.observe(this) {
            Log.e("xxxx", "codestatus:${it}")
            if (it == 0) {
                toast(R.string.code_req_success)
            } else if (it == 1 || it == 3) {
                if (it == 1)
                    notWaiting = true
                toast(viewModel.errMsg!!)
            } else {
                toast(R.string.pwd_change_success)
                finish()
            }
        }

        // Hides the spinner started by the tvAreaCode click and opens SelectRegionActivity with
        // the list under "list". Request code 10003 matches the check in onActivityResult.
        viewModel.areaList.observe(this) {
            hideProgressView()
            startActivityForResult(
                Intent(mContext, SelectRegionActivity::class.java)
                    .putParcelableArrayListExtra(
                        "list", it
                    ), 10003
            )
            // Zero for both animations opens the picker with no transition.
            overridePendingTransition(0,0)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClearPass1 -> {
                findViewById<EditText>(R.id.etPass).setText("")
            }
            R.id.ivClearPass2 -> {
                findViewById<EditText>(R.id.etPass2).setText("")
            }
            R.id.ivClearPhone -> {
                findViewById<EditText>(R.id.etPhoneNum).setText("")
            }
            R.id.tvConfirm -> {
                resetPwd()
            }
            R.id.tvGetVerifyCode -> {
                getCode()
            }
            R.id.tvAreaCode -> {
                showProgressView()
                viewModel.getArea()
            }
        }
    }

    /**
     * Confirm needs a non-empty phone and code plus both passwords of at least 6 characters. For
     * example, passwords of 5 and 8 characters keep it disabled. Whether the two match is checked
     * only in resetPwd.
     */
    fun enableSureBtn() {
        tvConfirm.isEnabled =
            etPhoneNum.length() > 0 && etVerifyCode1.length() > 0 && etPass.length() > 5 && etPass2.length() > 5
    }

    private fun getCode() {
        tvGetVerifyCode.isEnabled = false
        notWaiting = false
        showProgressView()
        // The area label always starts with "+", so substring(1) sends only the digits, e.g. "+61"
        // becomes "61".
        viewModel.getCode(
            etPhoneNum.text.toString(), tvAreaCode.text.toString().substring(1)
        )

        second = 60
        // Counts down from 60: the first run shows 59S and each later run comes one second after,
        // so the label reads 59S down to 0S, and at -1 it stops posting and restores the button.
        // A countdown still running from a failed request is stopped first.
        tvGetVerifyCode.removeCallbacks(countdown)
        tvGetVerifyCode.post(object : Runnable {
            override fun run() {
                second--
                if (isDestroyed) return
                if (second == -1) {
                    tvGetVerifyCode.setText(R.string.get_code)
                    notWaiting = true
                    tvGetVerifyCode.isEnabled = etPhoneNum.length() > 0
                    return
                }
                tvGetVerifyCode.text = "${second}S"
                tvGetVerifyCode.postDelayed(this, 1000)
            }
        }.also { countdown = it })
    }

    private fun resetPwd() {
        // A mismatch stops here with a toast, before any progress view or request.
        if (etPass.text.toString() != etPass2.text.toString()) {
            toast(R.string.pwd_mismatch)
            return
        }
        showProgressView()
        viewModel.resetPwd(
            etVerifyCode1.text.toString(),
            tvAreaCode.text.toString().substring(1),
            etPhoneNum.text.toString(), etPass2.text.toString()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10003) {
            // A cancelled result or null data leaves the current area code unchanged. An OK result
            // with an empty countryNumber falls back to the fixed default below.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val countryNumber = data.getStringExtra("countryNumber")
                if (!TextUtils.isEmpty(countryNumber)) {
                    tvAreaCode.text = "+${countryNumber}"
                } else {
                    tvAreaCode.text = "+61"
                }
            }
        }
    }
}
