/*
 * Login screen that clears any stored session on entry, lets the user sign in by password or by a
 * four-digit verification code, and, once the user record arrives, stores the session and opens
 * the home screen. The view model drives the flow through LiveData. A token triggers a user fetch,
 * and the user record triggers storage and navigation. A version record can open an upgrade
 * dialog. Upgrades download the package on an IO coroutine and report progress to a blocking
 * dialog (forced mode) or to a custom notification (background mode), then hand the file to
 * installApk. The flags userPass and notWaiting, and the counter second, are shared by text
 * watchers, click handlers and the countdown runnable, so every change to them re-evaluates which
 * buttons are enabled.
 */
package com.fentara.tinymall.ui.common

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.webkit.WebStorage
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.fentara.tinymall.R
import com.fentara.tinymall.app.App
import com.fentara.tinymall.databinding.ActivityLoginBinding
import com.fentara.tinymall.entity.LogoutEvent
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.entity.TestAccountEvent
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.entity.VersionInfoEntity
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.ui.home.HomeActivity
import com.fentara.tinymall.vm.LoginViewModel
import com.fentara.tinymall.widget.AppUpgradeDialog
import com.fentara.tinymall.widget.DownloadProgressDialog
import com.fentara.tinymall.widget.MessageDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.valdarix.common.core.ActivityStack
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.addTextWatcher
import org.valdarix.common.ext.fileName
import org.valdarix.common.ext.log
import org.valdarix.common.ext.toast
import org.valdarix.common.http.OKHttpUtil
import org.valdarix.common.http.response.ProgressResponseListener
import org.valdarix.common.utils.AppUtils
import org.valdarix.common.utils.NetUtils
import org.valdarix.common.utils.UriCompat

class LoginActivity :
    BaseMVVMActivity<ActivityLoginBinding, LoginViewModel>(),
    View.OnClickListener, CoroutineScope {

    /**
     * Renaming the getter through JvmName avoids a JVM signature clash with the overridden
     * getViewModel function below. The view model is created on first access and tied to this
     * activity as its lifecycle owner.
     */
    @get:JvmName("viewModel") private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java].apply {
            setLifecycleOwner(this@LoginActivity) //让ViewModel可以刷新View上的数据
        }
    }
    override fun getViewModel() = viewModel

    /**
     * Each read builds a new Job, so every launch runs under its own parent job on the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    /**
     * Request code for the register screen; a RESULT_OK for it makes onActivityResult fetch the
     * user info and finish login.
     */
    private val REGISTER_CODE = 334
    /**
     * True means password login and false means verification-code login; login sends type 1 or 4
     * from this flag.
     */
    private var userPass = true
    /**
     * False while a code countdown is running; the get-code button can only be enabled when this
     * is true and the phone field is not empty.
     */
    var notWaiting = true
    /**
     * The runnable decrements before it checks, so a start value of 60 shows 59S first, reaches
     * 0S, and resets the button on the tick where second becomes -1.
     */
    var second = 60 //验证码倒计时
    /**
     * Holds the running countdown so a new getCode call can remove it before posting another.
     */
    private var countdown: Runnable? = null
    /**
     * Written only by download on success; the install paths reached from the dialogs read it.
     */
    private var savePath: String? = null
    private val nm by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Stays null until backgroundDownload builds it; onSuccess uses its nullness to pick the
     * notification path or the forced-dialog path.
     */
    private var notification: Notification? = null
    private val NOTIFICATION_UPDATE = 5545
    private var downloadProgressDialog: DownloadProgressDialog? = null
    /**
     * Feeds one progress value to both the notification and the forced dialog, each only if it
     * exists. percent is scaled by 100 and truncated, so 0.425 becomes 42.
     */
    private val progressResponseListener = object : ProgressResponseListener {
        override fun onProgressChanged(
            numBytes: Long,
            totalBytes: Long,
            percent: Float,
            downloadSizePerSecond: Long?
        ) {
            val progress = (percent * 100).toInt()
            if (null != notification) {
                notification?.contentView?.setProgressBar(
                    R.id.progressBar1,
                    100,
                    progress,
                    false
                )
                notification?.contentView?.setTextViewText(
                    R.id.textView2,
                    "${progress}%"
                )
                notification?.contentView?.setTextViewText(
                    R.id.textView1,
                    getString(R.string.is_loading)
                )
                // Changes to the RemoteViews only appear once the notification is posted again
                // under the same id.
                nm.notify(NOTIFICATION_UPDATE, notification!!)
            }
            downloadProgressDialog?.numPro?.max = 100
            downloadProgressDialog?.numPro?.progress = progress
        }
    }
    /**
     * Shows the server or IO message if there is one, then a generic retry hint. It relabels the
     * dialog button to the continue text, which is the label forceDownload checks before it allows
     * a retry.
     */
    private val onFail: (String?) -> Unit = { errMsg: String? ->
        errMsg?.let {
            toast(it)
        }
        toast(R.string.bad_network_please_download_later)
        downloadProgressDialog?.mSureTextView?.setText(R.string.download_continue)
    }
    /**
     * Marks the download complete so the forced dialog button switches to installing. With a
     * notification, the notification becomes a tap-to-install entry and a dialog is also shown;
     * without one, the dialog bar is filled and installation starts at once.
     */
    private val onSuccess = { versionInfo: VersionInfoEntity, path: String ->
        isCompleted = true
        if (null != notification) {
            val installIntent = Intent(Intent.ACTION_VIEW)
            installIntent.setDataAndType(
                UriCompat.createUri(mContext, File(savePath)),
                "application/vnd.android.package-archive"
            )
            // Plain assignment replaces any earlier flags; the read grant lets the installer open
            // the content URI built by UriCompat.
            installIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(
                mContext,
                0,
                installIntent,
                0
            )
            // Using appSize as both maximum and progress draws a full bar whatever the size.
            notification?.contentView?.setProgressBar(
                R.id.progressBar1,
                versionInfo.appSize.toInt(),
                versionInfo.appSize.toInt(),
                false
            )
            notification?.contentView?.setTextViewText(
                R.id.textView1,
                getString(R.string.download_completed_click_to_update)
            )
            notification?.contentView?.setTextViewText(R.id.textView2, "100%")
            notification?.contentIntent = pendingIntent
            nm.notify(NOTIFICATION_UPDATE, notification!!)
            showApkDownloadCompletedDialog(path)
        } else {
            downloadProgressDialog?.numPro?.max = 100
            downloadProgressDialog?.numPro?.progress = 100
            installApk(path)
        }
    }
    /**
     * Once true, it stays true for this activity instance, so later forced-dialog clicks install
     * savePath instead of downloading.
     */
    private var isCompleted = false

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.setHost(this)
        val plugin = findViewById<TextView>(R.id.tvDebugEnvConfig)
        // The debug environment entry is always hidden here, although onClick still handles it.
        plugin.visibility = View.GONE
        // Opening the login screen acts as a logout: it wipes the stored token and user, the
        // in-memory user, the block download state and all WebView storage.
        KV.delete("token")
        KV.delete("user")
        UserHelper.setUser(null)
        BlockDownloadManager.get().onLogOut()
        WebStorage.getInstance().deleteAllData()
        // The phone field controls the clear icon. In code mode it also controls the get-code
        // button, which stays disabled while a countdown runs.
        findViewById<EditText>(R.id.etPhone).addTextWatcher {
            afterTextChanged {
                findViewById<ImageView>(R.id.ivClear).visibility =
                    if (it.isNotEmpty()) View.VISIBLE else View.GONE
                if (!userPass) {
                    findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled =
                        notWaiting && it.isNotEmpty()
                }
                enableSureBtn()
            }
        }
        findViewById<EditText>(R.id.etPass).addTextWatcher {
            afterTextChanged {
                findViewById<ImageView>(R.id.ivClearPass).visibility =
                    if (it.isNotEmpty()) View.VISIBLE else View.GONE
                enableSureBtn()
            }
        }
        findViewById<EditText>(R.id.etVerifyCode).addTextWatcher {
            afterTextChanged {
                enableSureBtn()
            }
        }
        // userPass is still true at this point, so a remembered password is prefilled whenever the
        // remember box was checked.
        findViewById<CheckBox>(R.id.cbRemember).isChecked = KV.get("remember_pass", false)
        if (findViewById<CheckBox>(R.id.cbRemember).isChecked && userPass) {
            findViewById<EditText>(R.id.etPass).setText(KV.get("login_account_pass", ""))
        }
        findViewById<EditText>(R.id.etPhone).setText(KV.get("login_account", ""))
        // Status 1 is success. Status 2 is a failed request and re-enables the get-code button for
        // a non-empty phone. Status 3 only shows the error. Status 2 and status 3 both expect
        // errMsg to be set.
        viewModel.codeStatus.observe(this) {
            when (it) {
                1 -> {
                    toast(R.string.code_req_success)
                }
                2 -> {
                    notWaiting = true
                    findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled =
                        findViewById<EditText>(R.id.etPhone).length() > 0
                    toast(viewModel.errMsg!!)
                }
                3 -> {
                    toast(viewModel.errMsg!!)
                }
            }
        }
        // Storing the token comes before the user fetch; the user observer then completes the
        // login.
        viewModel.token.observe(this) {
            KV.put("token", it)
            getUserInfo()
        }
        // The account is always stored, and the password only when remembering is checked in
        // password mode. The launch intent's data is passed to the home screen so a deep link
        // survives login.
        viewModel.user.observe(this) {
            val json = Gson().toJson(it)
            KV.put("user", json)
            KV.put("remember_pass", findViewById<CheckBox>(R.id.cbRemember).isChecked)
            KV.put("login_account", findViewById<EditText>(R.id.etPhone).text.toString())
            if (findViewById<CheckBox>(R.id.cbRemember).isChecked && userPass) {
                KV.put("login_account_pass", findViewById<EditText>(R.id.etPass).text.toString())
            }
            QIYUKfHelper.setUserInfo() //启用七鱼客服
            startActivity(Intent(mContext, HomeActivity::class.java).setData(intent?.data))
            finish()
        }
        // An upgrade is offered only if storage permission is granted and the server versionCode
        // is above the installed one. updateMode 1 downloads in a blocking dialog, and closing it
        // exits the process. Other modes download in the notification, and closing does nothing.
        viewModel.versionInfoEntity.observe(this) { version -> //检查更新
            RxPermissions(this).request(
                permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                if (it) {
                    version?.let {
                        if (it.versionCode > AppUtils.getVersionCode(mContext)) {
                            //版本号大于 本地则更新
                            AppUpgradeDialog(mContext,
                                it,
                                onSureClick = {
                                    //点击更新
                                    when (it.updateMode) {
                                        1 -> {
                                            //强制下载
                                            forceDownload(it)
                                        }
                                        else -> {
                                            //通知栏下载
                                            backgroundDownload(it)
                                        }
                                    }
                                },
                                onCloseClick = {
                                    //取消更新
                                    when (it.updateMode) {
                                        1 -> {
                                            //强制更新 取消直接退出
                                            ActivityStack.get().close()
                                            System.exit(0)
                                        }
                                    }
                                }).show()
                        }
                    }
                }
            }
        }
        // The region list opens the picker under request code 10003; the chosen code comes back in
        // onActivityResult, and the progress view opened by the area-code click is hidden here.
        viewModel.areaList.observe(this) {
            hideProgressView()
            startActivityForResult(
               Intent(mContext, SelectRegionActivity::class.java)
                       .putParcelableArrayListExtra("list", it)
                , 10003)
            overridePendingTransition(0, 0)
        }

        // The flag is cleared after the first check, so later visits to this screen in the same
        // process skip the upgrade check.
        if (App.notCheckUpgrade)   {
            viewModel.checkUpgrade()
            App.notCheckUpgrade = false
        }

        checkIntentData(intent)
    }

    /**
     * Shows the progress dialog and starts the download immediately. The dialog button then serves
     * three purposes: it retries after a failure, it warns while a download is running, and it
     * installs once isCompleted is set.
     */
    fun forceDownload(info: VersionInfoEntity) {
        downloadProgressDialog = DownloadProgressDialog(
            mContext,
            info,
            onSureClick = {
                fun doing(info: VersionInfoEntity) {
                    if (!isCompleted) {
                        //当前没有下载完成
                        if (
                            downloadProgressDialog?.mSureTextView?.text.toString() ==
                            getString(R.string.download_continue)
                        ) {
                            if (!NetUtils.isConnected(mContext)) {
                                //检查网络
                                toast(R.string.no_network_please_check)
                                // With no connection the button keeps its continue label, so the
                                // user can tap again later.
                                return
                            }
                            download(
                                info,
                                progressResponseListener,
                                onSuccess,
                                onFail
                            )
                            // Switching away from the continue label makes further taps show the
                            // please-wait message until onFail or onSuccess changes state.
                            downloadProgressDialog?.mSureTextView?.setText(R.string.update_right_now)
                        } else {
                            toast(R.string.is_downloading_please_wait)
                            return
                        }
                    } else {
                        //如果已经下载完成，点击直接安装
                        installApk(savePath)
                    }
                }
                doing(it)
            },
            onCloseClick = {
                if (it.updateMode == 1) {
                    //强制更新
                    ActivityStack.get().close()
                    System.exit(0)
                }
            }
        )

        downloadProgressDialog?.show()
        download(
            info,
            progressResponseListener,
            onSuccess,
            onFail
        )
    }

    /**
     * setIntent makes later reads of intent, such as the data forwarded to the home screen after
     * login, see this newest intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        checkIntentData(intent)
    }

    /**
     * Confirming installs from savePath, which download assigns just before it calls onSuccess.
     */
    private fun showApkDownloadCompletedDialog(path: String) {
        MessageDialog.Builder(mContext)
            .title(getString(R.string.download_completed_click_to_update))
            .confirmText(getString(R.string.update_right_now ))
            .onStringInputConfirmListener(listener = {
                installApk(savePath)
            })
            .show()
    }
    
    /**
     * The notification is built only once and reused by later calls. On O and above it needs a
     * channel, and a custom view is set on it. Older versions attach the same layout with
     * setContent.
     */
    fun backgroundDownload(info: VersionInfoEntity) {
        if (null == notification) {
            //创建通知栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //通知栏渠道
                val blockChannel = NotificationChannel(
                    "channel_blockgo_upgrade",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                nm.createNotificationChannel(blockChannel)
                //自定义布局
                val remoteViews = RemoteViews(packageName, R.layout.notification_update_layout)

                notification = Notification.Builder(this, "channel_blockgo_upgrade")
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(R.drawable.down_arrows_white)
                    .setAutoCancel(true)
                    .build()
            } else {
                val notificationLayout = RemoteViews(packageName, R.layout.notification_update_layout)

                notification = Notification.Builder(this)
                        .setSmallIcon(R.drawable.down_arrows_white)
                        .setContent(notificationLayout)
                        .setAutoCancel(true)
                        .build()
            }

        }
        // The notification is posted before the download starts so the progress listener has
        // something to update.
        nm.notify(NOTIFICATION_UPDATE, notification)
        download(
            info,
            progressResponseListener,
            onSuccess,
            onFail
        )
    }

    /**
     * The IO block returns either a file path or a string starting with Error; the main-thread
     * tail turns that into a success or failure callback.
     */
    private fun download (
        versionInfo: VersionInfoEntity,
        l: ProgressResponseListener,
        success: (VersionInfoEntity, String) -> Unit,
        fail: (String) -> Unit
    ) {
        launch {
            // A dropped or timed-out connection ends the download as a failure.
            val result = try { withContext(Dispatchers.IO) {
                val fileName = versionInfo.appUrl.fileName()
                // The local savePath here shadows the field; only the assignment after the IO
                // block writes the field.
                var savePath = KV.get("apk_${fileName}", "")
                val f = File(savePath)
                // A cached file is reused only when its length matches appSize exactly; for
                // example, 1048576 bytes against an appSize of 1048576 skips the network.
                if (f.exists() && f.length().toInt() == versionInfo.appSize.toInt()) {
                    //这下载过，长度也完全一致，就直接返回path
                    return@withContext savePath
                }
                val dirs = File(getExternalFilesDir(null)?.path + "/Download")
                if (!dirs.exists()) {
                    dirs.mkdirs()
                }
                val apkfile = File(dirs.path + File.separator + fileName)
                //防止复用了下载的包
                if (apkfile.exists()) {
                    apkfile.delete()
                }
                val request = Request.Builder().url(versionInfo.appUrl).build()
                // The client built with the listener reports progress while the body below is
                // read.
                val response = OKHttpUtil.getClientWithProgressListener(l).newCall(request).execute()
                if (response.isSuccessful && response.code == 200) {
                    val buffers = ByteArray(2048)
                    var len = 0
                    val inputStream = response.body!!.byteStream()
                    val fos = FileOutputStream(apkfile)
                    try {
                        // also assigns each read count to len, and a count of -1 marks the end of
                        // the stream.
                        while (inputStream.read(buffers).also { len = it } != -1) {
                            fos.write(buffers, 0, len)
                        }
                        fos.flush()
                    } finally {
                        inputStream.close()
                        fos.close()
                    }
                    // Recording the path under apk_ plus the file name is what lets the next call
                    // skip the network.
                    KV.put("apk_${fileName}", apkfile.path)
                    return@withContext apkfile.path          //下载完成，返回下载的文件路径
                } else {
                    apkfile.delete()
                    response.close()
                    return@withContext "Error:${response.message}"
                }
            } } catch (e: IOException) {
                "Error:${e.message}"
            }

            // Empty results and results with the Error prefix both go to fail.
            if (result.isNotEmpty() && !result.startsWith("Error")) {
                savePath = result
                success(versionInfo, savePath!!)
            } else {
                fail(result)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClear -> {
                findViewById<EditText>(R.id.etPhone).setText("")
            }
            R.id.ivClearPass -> {
                findViewById<EditText>(R.id.etPass).setText("")
            }
            R.id.tvForgetPwd -> {
                ForgetPwdActivity.starter(this)
            }
            R.id.tvGetVerifyCode -> {
                getCode()
            }
            // Password mode shows the password area and remember box. Code mode hides them, and
            // INVISIBLE keeps their space in the layout. The get-code button is enabled only when
            // no countdown runs and the phone field has text.
            R.id.tvTypeChange -> {
                userPass = !userPass
                if (userPass) {
                    findViewById<TextView>(R.id.tvLabel).setText(R.string.password)
                    findViewById<TextView>(R.id.tvTypeChange).setText(R.string.code_login)
                    findViewById<LinearLayout>(R.id.llPassArea).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.flCodeArea).visibility = View.GONE
                    findViewById<CheckBox>(R.id.cbRemember).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llPwd).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvLabel).setText(R.string.verify_code)
                    findViewById<TextView>(R.id.tvTypeChange).setText(R.string.password_login)
                    findViewById<LinearLayout>(R.id.llPassArea).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.flCodeArea).visibility = View.VISIBLE
                    findViewById<CheckBox>(R.id.cbRemember).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled =
                            if (notWaiting) {
                                findViewById<EditText>(R.id.etPhone).text.isNotEmpty()
                            } else {
                                false
                            }
                    findViewById<LinearLayout>(R.id.llPwd).visibility = View.INVISIBLE
                }
                // The submit rule depends on the mode, so it is re-evaluated after every toggle.
                enableSureBtn()
            }
            R.id.tvSure -> {
                login()
            }
            // inviteOrgId is only set when a /home deep link carried an orgId; otherwise the extra
            // is null.
            R.id.tvRegister -> {
                startActivityForResult(
                    Intent(mContext, RegisterActivity::class.java)
                        .putExtra("orgId", inviteOrgId), REGISTER_CODE
                )
            }
            R.id.tvDebugEnvConfig -> {
                EnvConfigActivity.starter(this)
            }
            R.id.tvAreaCode -> {
                // The progress view stays up until the areaList observer hides it.
                showProgressView()
                viewModel.getArea()
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun getCode() {
        // The button is disabled and notWaiting cleared before the request, so a fast second tap
        // cannot send another one.
        findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled = false
        notWaiting = false
        showProgressView()
        // substring(1) drops the leading plus sign of the area code, turning "+61" into "61".
        viewModel.getCode(findViewById<EditText>(R.id.etPhone).text.toString(),
            findViewById<TextView>(R.id.tvAreaCode).text.toString().substring(1)
        )
        second = 60
        // A countdown still running from a failed request is stopped first.
        findViewById<TextView>(R.id.tvGetVerifyCode).removeCallbacks(countdown)
        findViewById<TextView>(R.id.tvGetVerifyCode).post (object : Runnable {
            override fun run() {
                second--
                if (isDestroyed) {
                    return
                }
                if (second == -1) {
                    findViewById<TextView>(R.id.tvGetVerifyCode).setText(R.string.get_code)
                    notWaiting = true
                    findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled =
                        findViewById<EditText>(R.id.etPhone).length() > 0
                    return
                }
                findViewById<TextView>(R.id.tvGetVerifyCode).text = "${second}S"
                // Re-posting itself every second keeps one runnable driving the whole countdown.
                findViewById<TextView>(R.id.tvGetVerifyCode).postDelayed(this, 1000)
            }
        }.also { countdown = it })
    }

    /**
     * Password mode needs a phone number and a password of at least six characters. Code mode
     * needs a phone number and exactly four code characters.
     */
    fun enableSureBtn() {
        if (userPass) {
            findViewById<TextView>(R.id.tvSure).isEnabled =
                findViewById<EditText>(R.id.etPhone).length() > 0
                        && findViewById<EditText>(R.id.etPass).length() > 5
        } else {
            findViewById<TextView>(R.id.tvSure).isEnabled =
                findViewById<EditText>(R.id.etPhone).length() > 0 && findViewById<EditText>(R.id.etVerifyCode).length() == 4
        }
    }

    @SuppressLint("CheckResult")
    private fun login() {
        // Login needs storage permission; all fields are sent whatever the mode, and the view
        // model receives the type to choose between them.
        RxPermissions(this).request(
            permission.WRITE_EXTERNAL_STORAGE
        ).subscribe {
            if (it) {
                showProgressView()
                viewModel.login(
                    if (userPass) 1 else 4,
                    findViewById<EditText>(R.id.etPhone).text.toString(),
                    findViewById<EditText>(R.id.etVerifyCode).text.toString(),
                    findViewById<TextView>(R.id.tvAreaCode).text.toString().substring(1),
                    findViewById<EditText>(R.id.etPass).text.toString()
                )
            } else {
                toast(R.string.storage_permission_error)
            }
        }
    }

    private var inviteOrgId: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful registration continues into the same user fetch used after login.
        if (resultCode == Activity.RESULT_OK && requestCode == REGISTER_CODE) {
            getUserInfo()
        }
        // An empty or missing country number falls back to showing +61; a cancelled picker leaves
        // the current code unchanged.
        if (requestCode == 10003){
            if (resultCode == Activity.RESULT_OK && data != null){
                val areaCode = data.getStringExtra("countryNumber")
                if (!TextUtils.isEmpty(areaCode)){
                    findViewById<TextView>(R.id.tvAreaCode).text = "+${areaCode}"
                } else {
                    findViewById<TextView>(R.id.tvAreaCode).text = "+61"
                }
            }
        }
    }

    private fun getUserInfo() {
        showProgressView()
        viewModel.getUserInfo()
    }

    override val layoutResId: Int get() = R.layout.activity_login

    /**
     * Because the event is sticky, it reaches this screen even if posted before registration. Only
     * msg 1 shows the message and removes the sticky copy; other values stay sticky.
     */
    @Subscribe(sticky = true)   //强制退出登录事件
    fun onEvent(event: LogoutEvent) {
        event.msg?.let {
            if (it == 1) {
                Toast.makeText(this, event.msgStr, Toast.LENGTH_LONG).show()
                EventBus.getDefault().removeStickyEvent(event)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TestAccountEvent) {
        userPass = true
        findViewById<EditText>(R.id.etPhone).setText(event.accountName)
        findViewById<EditText>(R.id.etPass).setText(event.accountPwd)
    }

    /**
     * Records the path in apkSavePath and installs directly when unknown-source installs are
     * already allowed or the system is older than O. Otherwise it requests permission, and on
     * denial offers a dialog that opens the system settings under GET_UNKNOWN_APP_SOURCES.
     */
    override fun installApk(savePath: String?) {
        apkSavePath = savePath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.packageManager.canRequestPackageInstalls()) {
                realInstallApk(savePath)
            } else {
                RxPermissions(this).request(
                    permission.REQUEST_INSTALL_PACKAGES
                ).subscribe {
                    if (it) {
                        realInstallApk(savePath)
                    } else {
                        MessageDialog.Builder(mContext)
                            .title(getString(R.string.system_tip))
                            .content(getString(R.string.install_permission_error))
                            .confirmText(getString(R.string.to_authorize))
                            .onStringInputConfirmListener(listener = {
                                val installAuthIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                startActivityForResult(installAuthIntent, GET_UNKNOWN_APP_SOURCES)
                            })
                            .cancelText(getString(R.string.cancel))
                            .show()
                    }
                }
            }
        } else {
            realInstallApk(savePath)
        }
    }

    /**
     * Only a /home deep link is read. Its orgId becomes the invite organisation passed to
     * registration, and orgName is only logged.
     */
    private fun checkIntentData(intent: Intent?) {
        val data = intent?.data
        if (data != null) {
            data.path?.let { log(it, "checkIntentData_login") }
            if (data.path == "/home") {
                inviteOrgId = data.getQueryParameter("orgId")
                val name = data.getQueryParameter("orgName")
                log("orgId = $inviteOrgId orgName = $name", "xxtt")
            }
        }
    }

}
