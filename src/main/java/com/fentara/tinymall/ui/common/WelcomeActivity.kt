/*
 * A launch gate. It starts the customer-service SDK and, on first run, shows a privacy dialog that
 * Back cannot close. Declining finishes the activity. Accepting stores a flag and calls next,
 * which requests storage permission. It then opens login or home depending on whether a user id is
 * stored, and forwards the launching intent's data.
 */
package com.fentara.tinymall.ui.common

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.fentara.tinymall.R
import com.fentara.tinymall.app.BaseActivity
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.ui.home.HomeActivity
import com.fentara.tinymall.widget.PDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.valdarix.common.utils.SPUtils

class WelcomeActivity : BaseActivity() {

    override val layoutResId: Int get() {
        return R.layout.activity_welcome
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QIYUKfHelper.initSdk()

        if (!hasShowPrivacyDialog()) {
            val dialog = PDialog(mContext)
            dialog.setOnCancelClickListener(PDialog.OnConfirmClickListener {
                finish()
            })
            dialog.setOnConfirmClickListener(PDialog.OnConfirmClickListener {
                // The flag is saved before routing, so later launches skip the dialog.
                SPUtils.put(mContext, "hasShowPrivacyDialog", true)
                next()
            })
            // Swallow all key events so the dialog can't be dismissed with Back
            dialog.setOnKeyListener { _, _, _ -> true }
            dialog.show()
        } else {
            next()
        }
    }

    private fun hasShowPrivacyDialog(): Boolean {
        // Defaults to false on first launch. The cast expects the stored value to be a Boolean.
        return SPUtils.get(mContext, "hasShowPrivacyDialog", false) as Boolean
    }

    private fun next() {
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                GlobalScope.launch(Dispatchers.Main) {
                    if (UserHelper.getUserId().isNullOrEmpty()) {
                        startActivity(Intent(mContext, LoginActivity::class.java).setData(intent.data))
                    } else {
                        startActivity(Intent(mContext, HomeActivity::class.java).setData(intent.data))
                        // Only the logged-in path hands the launching intent to the chat helper.
                        QIYUKfHelper.openKfChatFromNotification(mContext, intent)
                    }
                    // Finishing removes the welcome screen, so Back from the next screen does not
                    // return here.
                    finish()
                }
            }
    }

}
