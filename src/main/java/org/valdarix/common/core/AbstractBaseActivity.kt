/*
 * Gives activities one base for common setup: locale wrapping, router injection, EventBus
 * registration and status bar styling on creation, with unregistering and cancelling toasts on
 * destroy. It also supplies swipe-back hooks through mHelper, keyboard helpers, a shared progress
 * dialog, lazily read intent extras and an APK install flow. On API 26 and above, the install flow
 * checks for install permission, asks for it, and falls back to the system settings screen. The
 * result from that screen re-enters installApk.
 */
package org.valdarix.common.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.valdarix.common.R
import org.valdarix.common.app.BaseDialog
import org.valdarix.common.swipe.SwipeBackActivityBase
import org.valdarix.common.swipe.SwipeBackActivityHelper
import org.valdarix.common.swipe.SwipeBackLayout
import org.valdarix.common.swipe.Utils
import org.valdarix.common.utils.LanguageUtil
import org.valdarix.common.utils.StatusbarColorUtils
import org.valdarix.common.utils.ToastUtil
import org.valdarix.common.utils.UriCompat

@SuppressLint("Registered")
abstract class AbstractBaseActivity : AppCompatActivity(), SwipeBackActivityBase {

    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var mContext: AbstractBaseActivity
        protected set
    /**
     * The swipe-back members reach it only through safe calls, so they do nothing while it is
     * null.
     */
    protected var mHelper: SwipeBackActivityHelper? = null
    protected abstract val layoutResId: Int
    var isResume: Boolean = false
    private var isDestroy: Boolean = false

    protected var apkSavePath: String? = null

    /**
     * The dialog is built on first use; its layout is set here so the layout is known before
     * BaseDialog.onCreate inflates it on the first show.
     */
    protected val progressDialog: Dialog by lazy {
        BaseDialog(this).apply {
            layoutResId(R.layout.dialog_progress)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    val GET_UNKNOWN_APP_SOURCES = 568;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        ARouter.getInstance().inject(this)
        // EventBus throws EventBusException when a class has no subscriber methods; it is ignored,
        // so activities without handlers still start normally.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: EventBusException) {
        }
        // 状态栏颜色设置
        StatusbarColorUtils.setStatusBarDarkIcon(this, true)
    }

    /**
     * 重写attachBaseContext方法
     * 设置语言
     */
    override fun attachBaseContext(newBase: Context?) {
        // Both the base context and its locale are asserted non-null, so a null from either makes
        // the activity fail at attach time.
        super.attachBaseContext(LanguageUtil.wrap(newBase!!, LanguageUtil.getLanguageLocale(newBase)!!))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper?.onPostCreate()
    }

    /**
     * Views not found in the content view are looked up through mHelper, which covers views that
     * belong to the swipe-back layout.
     */
    override fun <T : View?> findViewById(id: Int): T {
        val v: T? = super.findViewById(id)
        return if (v == null && mHelper != null) {
            mHelper!!.findViewById(id);
        } else {
            v as T
        }
    }

    override val swipeBackLayout: SwipeBackLayout? get() = mHelper?.swipeBackLayout


    override fun setSwipeBackEnable(enable: Boolean) {
        swipeBackLayout?.setEnableGesture(enable)
    }

    override fun scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this)
        swipeBackLayout?.scrollToFinishActivity()
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    fun hideKeyBord() {
        // peekDecorView returns null before the window decor exists, so nothing happens then.
        window.peekDecorView()?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun showKeyBord() {
        window.peekDecorView()?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput toggles, so calling this while the keyboard is already showing can
            // hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ToastUtil.cancel()
        isDestroy = true
        super.onDestroy()
    }

    override fun onBackPressed() {
        hideKeyBord()
        super.onBackPressed()
    }

    /**
     * The path is kept in apkSavePath so the install can be retried after the user returns from
     * the settings screen.
     */
    open fun installApk(savePath: String?) {
        apkSavePath = savePath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                realInstallApk(apkSavePath)
            } else {
                val rxPermissions = RxPermissions(this);
                rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES).subscribe {
                    if (it) {
                        realInstallApk(apkSavePath)
                    } else {
                        // If the permission request is refused, the user is sent to the system
                        // settings screen to allow installs from this app.
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES)
                    }
                }
            }
        } else {
            realInstallApk(apkSavePath)
        }
    }

    fun realInstallApk(apkSavePath: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = UriCompat.createUri(mContext, File(apkSavePath))
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Assigning flags replaces any existing ones, so it has to come before addFlags; NEW_TASK
        // is needed because the start goes through the application context.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result retries, and installApk checks the permission again; a cancelled
        // result ends the flow.
        if (requestCode == GET_UNKNOWN_APP_SOURCES && Activity.RESULT_OK == resultCode) {
            installApk(apkSavePath)
        }
    }

    open fun fullTouch() = true

    /**
     * The extra is read once, on first access, so it can be declared as a property before the
     * intent is available. The class name picks the getter: java.lang.Integer uses getIntExtra
     * with defaultVal as its fallback, and unlisted types always return defaultVal.
     */
    inline fun <reified M : Any> readFromIntent(key: String, defaultVal: M? = null, clazz: Class<M> = M::class.java): Lazy<M?> = lazy {
        when (clazz.name) {
            String::class.java.name -> intent?.getStringExtra(key) ?: defaultVal
            "java.lang.Boolean" -> intent?.getBooleanExtra(key, defaultVal as Boolean) ?: defaultVal
            "java.lang.Integer" -> intent?.getIntExtra(key, defaultVal as Int) ?: defaultVal
            "java.lang.Float" -> intent?.getFloatExtra(key, defaultVal as Float) ?: defaultVal
            "java.lang.Long" -> intent?.getLongExtra(key, defaultVal as Long) ?: defaultVal
            else -> defaultVal
        } as M?
    }

    /**
     * Both methods use the same lazily built dialog, so hiding before any show creates it first.
     */
    fun showProgressView() = progressDialog.show()

    fun hideProgressView() = progressDialog.dismiss()

    fun showProgressPage() {}

    fun hideProgressPage() {}

}
