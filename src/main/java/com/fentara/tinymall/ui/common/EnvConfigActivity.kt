/*
 * Provides a developer screen that shows the current H5 and API hosts. From it the user can switch
 * among fixed environments, type a custom H5 host, or pick a test account. Each environment choice
 * is written to the KV store under the keys h5_host, api_host and env, and the process then ends
 * through System.exit(0). On create, setSelectItem reads env back from KV to colour the matching
 * option green, and setXX builds the host summary from BizBuildConfigHelper. Account taps post a
 * TestAccountEvent on the default EventBus and close the screen, so the choice reaches other code
 * by event, not by activity result.
 */
package com.fentara.tinymall.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.pelrorio.lszzclound.Core.widge.InputDialog
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.BizBuildConfigHelper
import com.fentara.tinymall.databinding.ActivityEnvConfigBinding
import com.fentara.tinymall.entity.TestAccountEvent
import com.fentara.tinymall.vm.LoginViewModel

import org.greenrobot.eventbus.EventBus
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.db.KV
import org.valdarix.common.utils.ToastUtil

/**
 * Acts as both the activity and the click listener for its own views; onClick dispatches every
 * click by view id.
 */
class EnvConfigActivity : BaseMVVMActivity<ActivityEnvConfigBinding, LoginViewModel>(),
    View.OnClickListener {

    /**
     * Built on first access and then cached, so getViewModel and any later reads share one
     * LoginViewModel with this activity as its lifecycle owner, set once at creation.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java).apply {
            setLifecycleOwner(this@EnvConfigActivity)
        }
    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent that carries no extras.
         */
        fun starter(context: Context) {
            context.startActivity(Intent(context, EnvConfigActivity::class.java))
        }
    }

    /**
     * Supplies the layout resource to the base class through this override.
     */
    override val layoutResId: Int get() {
        return R.layout.activity_env_config
    }


    override fun getViewModel(): LoginViewModel {
        return loginViewModel
    }

    /**
     * super.onCreate runs before contentView or findViewById is used. Then the binding's host is
     * set, the summary text is filled and the saved choice is highlighted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.host = this
        setXX()
        setSelectItem()
    }


    /**
     * Colours green only the option whose key matches the stored env. The fallback argument "xx"
     * matches no branch, so on a first run or with an unknown value every option keeps its layout
     * colour. No other view is reset here.
     */
    private fun setSelectItem() {
        val type = KV.get("env", "xx")
        when (type) {
            "debug" -> {
                findViewById<TextView>(R.id.tvDebugEnv).setTextColor(
                    ContextCompat.getColor(
                        this@EnvConfigActivity,
                        R.color.google_green
                    )
                )
            }
            "release" -> {
                findViewById<TextView>(R.id.tvReleaseEnv).setTextColor(
                    ContextCompat.getColor(
                        this@EnvConfigActivity,
                        R.color.google_green
                    )
                )
            }
            "local1" -> {
                findViewById<TextView>(R.id.tvLocalEnv1).setTextColor(
                    ContextCompat.getColor(
                        this@EnvConfigActivity,
                        R.color.google_green
                    )
                )
            }
            "local2" -> {
                findViewById<TextView>(R.id.tvLocalEnv2).setTextColor(
                    ContextCompat.getColor(
                        this@EnvConfigActivity,
                        R.color.google_green
                    )
                )
            }
            "local3" -> {
                findViewById<TextView>(R.id.tvLocalEnv3).setTextColor(
                    ContextCompat.getColor(
                        this@EnvConfigActivity,
                        R.color.google_green
                    )
                )
            }
        }
    }

    /**
     * Writes a two-line summary into the view R.id.xx and creates a new BizBuildConfigHelper for
     * each host it reads. Each environment branch calls it again after its KV writes.
     */
    private fun setXX() {
        findViewById<TextView>(R.id.xx).text = "App当前环境如下\n" +
                "     H5环境:" + BizBuildConfigHelper().H5_HOST + " \n" +
                "     API环境: " + BizBuildConfigHelper().API_HOST
    }

    /**
     * Account ids tv1 to tv9 map to account strings ending in the view's number; for example, tv3
     * posts "10000000003". Each of these branches closes the screen right after posting.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.tv1 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000001", "<test-password>"))
                finish()
            }
            R.id.tv2 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000002", "<test-password>"))
                finish()
            }
            R.id.tv3 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000003", "<test-password>"))
                finish()
            }
            R.id.tv4 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000004", "<test-password>"))
                finish()
            }
            R.id.tv5 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000005", "<test-password>"))
                finish()
            }
            R.id.tv6 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000006", "<test-password>"))
                finish()
            }
            R.id.tv7 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000007", "<test-password>"))
                finish()
            }
            R.id.tv8 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000008", "<test-password>"))
                finish()
            }
            R.id.tv9 -> {
                EventBus.getDefault()
                    .post(TestAccountEvent("10000000009", "<test-password>"))
                finish()
            }
            // Every fixed-environment branch follows one order: recolour the options, store
            // h5_host, api_host and env, refresh the summary, then end the process.
            R.id.tvDebugEnv -> {
                //测试环境
                findViewById<TextView>(R.id.tvReleaseEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvDebugEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.google_green)
                )
                findViewById<TextView>(R.id.tvLocalEnv1).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                // All three KV writes must come before System.exit, because nothing after it runs.
                // env is the key that setSelectItem reads to restore the highlight on the next
                // open.
                KV.put("h5_host", "https://h5.staging.example/")
                KV.put("api_host", "https://api.staging.example/")
                KV.put("env", "debug")
                setXX()

                // Ends the whole process at once, so no later code in this activity runs and no
                // finish call is needed.
                System.exit(0)
            }
            R.id.tvReleaseEnv -> {
                //线上环境
                findViewById<TextView>(R.id.tvReleaseEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.google_green)
                )
                findViewById<TextView>(R.id.tvDebugEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvLocalEnv1).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                // The release hosts carry an extra path segment after the host, which the staging
                // hosts do not have.
                KV.put("h5_host", "https://h5.prod.example/v1.1.9/")
                KV.put("api_host", "https://api.prod.example/v1.1.9/")
                KV.put("env", "release")
                setXX()
                System.exit(0)
            }
            R.id.tvLocalEnv1 -> {
                // 本地环境
                findViewById<TextView>(R.id.tvDebugEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvReleaseEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvLocalEnv1).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.google_green)
                )
                // This local choice points only the H5 host at a private-network address and keeps
                // the staging API host.
                KV.put("h5_host", "http://172.31.0.104:8080/")
                KV.put("api_host", "https://api.staging.example/")
                KV.put("env", "local1")
                setXX()

                System.exit(0)
            }
            R.id.tvLocalEnv2 -> {
                // 本地环境
                findViewById<TextView>(R.id.tvDebugEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvReleaseEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvLocalEnv2).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.google_green)
                )
                // Same pattern as the branch above, with a different private-network H5 host; env
                // is stored as "local2".
                KV.put("h5_host", "http://172.31.0.4:8080/")
                KV.put("api_host", "https://api.staging.example/")
                KV.put("env", "local2")
                setXX()
                System.exit(0)
            }
            R.id.tvLocalEnv3 -> {
                // 本地环境
                findViewById<TextView>(R.id.tvDebugEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvReleaseEnv).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.light_black)
                )
                findViewById<TextView>(R.id.tvLocalEnv3).setTextColor(
                    ContextCompat.getColor(this@EnvConfigActivity, R.color.google_green)
                )
                // Same pattern again; env is stored as "local3", which setSelectItem maps to
                // tvLocalEnv3.
                KV.put("h5_host", "http://172.31.0.106:8080/")
                KV.put("api_host", "https://api.staging.example/")
                KV.put("env", "local3")
                setXX()
                System.exit(0)
            }
            // Custom H5 host entry. The dialog opens prefilled with the current H5_HOST and only
            // confirms input that passes the condition below.
            R.id.tvCustomEnv -> {
                // 自定义环境 --开发自己本机的地址 1.地址不能以/结尾 2.http链接
                InputDialog.Builder(mContext)
                    .title("设置H5资源地址")
                    .subTitle(
                        (" 当前地址：" + BizBuildConfigHelper().H5_HOST + " 输为入空时将使用测试环境地址 不能以/结尾").trimIndent()
                    )
                    .content(BizBuildConfigHelper().H5_HOST)
                    .inputHint("必须为合理的http地址")
                    .conditions(object : InputDialog.AbsCondition("链接必须以http开头") {
                        override fun pass(input: String): Boolean {
                            if (input.isEmpty()) {
                                return true
                            }
                            return input.startsWith("http")
                        }
                    })
                    .onConfirmClickListener(object : InputDialog.OnInputConfirmListener {
                        override fun onClick(text: String) {
                            // A null or empty text falls back to the current H5_HOST.
                            var msg =
                                if (TextUtils.isEmpty(text)) BizBuildConfigHelper().H5_HOST else text
                            // Stored like the fixed options, but the API host is always set to
                            // staging, whatever H5 host was entered.
                            KV.put("h5_host", msg)
                            KV.put("api_host", "https://api.staging.example/")
                            KV.put("env", "local3")
                            ToastUtil.show("修改成功")
                            setXX()

                            // As with the fixed options, the process ends right after the KV
                            // writes and the summary refresh.
                            System.exit(0)
                        }
                    })
                    .show()
            }
            else -> {
            }
        }

    }


}
