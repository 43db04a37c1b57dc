/*
 * Hosts the app's home screen: three tab pages in a ViewPager, with the tab labels kept in sync
 * with the current page. It also handles deep-link intents, offers to resume queued block
 * downloads, and runs the app upgrade flow. When the view model publishes a newer version, a
 * dialog starts either a forced download shown in a progress dialog or a background download shown
 * in a notification. Both paths share one progress listener and one pair of success and failure
 * callbacks. The download coroutine stores the finished path in savePath, which every later
 * install call reads. A language-change event rebuilds the pages so they pick up the new locale.
 */
package com.fentara.tinymall.ui.home

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.fentara.tinymall.R
import com.fentara.tinymall.app.App
import com.fentara.tinymall.constants.BLOCK_DETAIL
import com.fentara.tinymall.constants.COMPOSE_LIST
import com.fentara.tinymall.databinding.ActivityHomeBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.LogoutEvent
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.entity.VersionInfoEntity
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.MainViewModel
import com.fentara.tinymall.widget.AppUpgradeDialog
import com.fentara.tinymall.widget.DownloadProgressDialog
import com.fentara.tinymall.widget.MessageDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Request

import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.ActivityStack
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.db.KV
import org.valdarix.common.ext.fileName
import org.valdarix.common.ext.log
import org.valdarix.common.ext.toast
import org.valdarix.common.http.OKHttpUtil
import org.valdarix.common.http.response.ProgressResponseListener
import org.valdarix.common.utils.AppUtils
import org.valdarix.common.utils.LanguageSettingEvent
import org.valdarix.common.utils.LanguageUtil
import org.valdarix.common.utils.NetUtils
import org.valdarix.common.utils.UriCompat

import kotlin.coroutines.CoroutineContext

/**
 * As the CoroutineScope, the activity's context puts launched coroutines on the main dispatcher,
 * so download resumes on the main thread after its IO block and can touch views and dialogs
 * directly.
 */
class HomeActivity : BaseMVVMActivity<ActivityHomeBinding, MainViewModel>(), View.OnClickListener,
    CoroutineScope {
    /**
     * Cached page instances that getItem hands back instead of building new ones; the language
     * handler clears all three so the new adapter creates fresh pages.
     */
    private var homePageFragment: HomePageFragment? = null
    private var composeFragment: ComposeFragment? = null
    private var mineFragment: MineFragment? = null
    override val layoutResId: Int get() = R.layout.activity_home

    override fun getViewModel(): MainViewModel = vm

    /**
     * Created on first access, so the lifecycle owner is attached before onCreate first reads
     * versionInfoEntity.
     */
    private val vm by lazy { ViewModelProvider(this).get(MainViewModel::class.java).apply { setLifecycleOwner(this@HomeActivity) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.host = this
        // Runs before the pager is set up, so any resume prompt shows as soon as the home screen
        // opens.
        resumePauseQueue()

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the others stop at started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> homePageFragment ?: HomePageFragment.newInstance(UserHelper.orgId).also { homePageFragment = it }
                    1 -> composeFragment ?: ComposeFragment().also { composeFragment = it }
                    2 -> mineFragment ?: MineFragment().also { mineFragment = it }
                    else -> { Fragment() }
                }
            }

            // Must match the three tab labels and the positions used in getItem, onPageSelected
            // and onTabClick.
            override fun getCount(): Int { return 3 }
        }
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            // Keeps the highlighted tab correct when the user swipes rather than taps a label.
            override fun onPageSelected(position: Int) {
                tvMain.isSelected = position == 0
                tvClassify.isSelected = position == 1
                tvMine.isSelected = position == 2
            }
        })
        // A limit of 3 covers every neighbour of any page, so no page is torn down while swiping.
        viewPager.offscreenPageLimit = 3
        // onPageSelected does not fire for the initial page, so the first tab is highlighted here.
        tvMain.isSelected = true
        // Only read when a value has already been posted; otherwise the observer below waits for
        // the first one.
        val versionInfoEntity = if (vm.hasPostVersionInfo) vm.versionInfoEntity.value else null
        // The observer is added when no version info has been posted yet, or when the posted one
        // is forced (updateMode 1). For example, a posted optional update (updateMode 2) adds no
        // observer, so the dialog does not reappear.
        if (!vm.hasPostVersionInfo || versionInfoEntity?.updateMode == 1) {
            vm.versionInfoEntity.observe(this, Observer { result ->
                if (result.versionCode > AppUtils.getVersionCode(mContext)) {
                    // Confirming a forced update starts forceDownload, and any other mode starts
                    // backgroundDownload. Cancelling a forced update closes every activity and
                    // ends the process; cancelling an optional one only dismisses the dialog.
                    AppUpgradeDialog(mContext, result, { if (it.updateMode == 1) forceDownload(it) else backgroundDownload(it) }, { if (it.updateMode == 1) { ActivityStack.get().close(); exitProcess(0) } }).show()
                }
            })
        }
        // The flag is cleared right after the request, so a later HomeActivity does not ask again
        // until something sets it back to true.
        if (App.notCheckUpgrade) { vm.checkUpgrade(); App.notCheckUpgrade = false }
        // Handles the deep link that launched the activity; later links arrive through
        // onNewIntent.
        checkIntentData(intent)
    }

    /**
     * The count returned by onLogin is the number shown in the prompts, and a zero count skips
     * everything. auto_download wins: it resumes at once and only informs the user. Next,
     * repeat_remind asks every time. Otherwise the user is asked once: with all three flags false,
     * either button sets notify_download, so later launches return at the notify_download check
     * without a prompt.
     */
    private fun resumePauseQueue() {
        val size = BlockDownloadManager.get().onLogin()
        if (size > 0) {
            // A missing key or a failing read counts as false, so a storage error never resumes
            // downloads on its own.
            val autoDownload = try { KV.kvDao.get("auto_download")?.boolValue ?: false } catch (e: Exception) { false }
            val repeatRemind = try { KV.kvDao.get("repeat_remind")?.boolValue ?: false } catch (e: Exception) { false }
            val notifyDownload = try { KV.kvDao.get("notify_download")?.boolValue ?: false } catch (e: Exception) { false }
            if (autoDownload) {
                BlockDownloadManager.get().proceedAfterWakeUp()
                MessageDialog.Builder(mContext).title(getString(R.string.system_tip)).content(getString(R.string.auto_download_tip, size)).confirmText(getString(R.string.i_know)).show()
                return
            }
            if (repeatRemind) {
                MessageDialog.Builder(mContext).title(getString(R.string.system_tip)).content(getString(R.string.repeat_remind_tip, size)).confirmText(getString(R.string.download)).onStringInputConfirmListener { BlockDownloadManager.get().proceedAfterWakeUp() }
                    .cancelText(getString(R.string.no_need)).show()
                return
            }
            if (notifyDownload) return
            MessageDialog.Builder(mContext).title(getString(R.string.system_tip)).content(getString(R.string.repeat_remind_tip, size)).confirmText(getString(R.string.download)).onStringInputConfirmListener { KV.put("notify_download", true); BlockDownloadManager.get().proceedAfterWakeUp() }
                .cancelText(getString(R.string.no_need)).onCancelClickListener { KV.put("notify_download", true) }.show()
        }
    }

    /**
     * Acts only on three exact URI paths; any other path, or an intent without data, does nothing.
     * A missing query parameter is passed as a null extra for /home but as an empty string to
     * WebActivity.
     */
    private fun checkIntentData(intent: Intent?) {
        val data = intent?.data ?: return
        val path = data.path
        if (path != null) log(path, "checkIntentData")
        // /home?orgId=xxx&orgName=xxx
        if ("/home" == path) {
            startActivity(Intent(this, ShopActivity::class.java).putExtra("orgId", data.getQueryParameter("orgId")).putExtra("orgName", data.getQueryParameter("orgName")))
        }
        // /combDetail?combId=xxx&orgId=xxx&isPurchase=xxx&openApp=xxx
        if ("/combDetail" == path) {
            WebActivity.load(this, COMPOSE_LIST, null, "combId" pairOf data.getQueryParameter("combId").orEmpty(), "orgId" pairOf data.getQueryParameter("orgId").orEmpty(),
                "isPurchase" pairOf data.getQueryParameter("isPurchase").orEmpty(), "openApp" pairOf data.getQueryParameter("openApp").orEmpty())
        }
        // /stoneDetail?orgId=xxx&blockId=xxx
        if ("/stoneDetail" == path) {
            WebActivity.load(this, BLOCK_DETAIL, null, "orgId" pairOf data.getQueryParameter("orgId").orEmpty(), "blockId" pairOf data.getQueryParameter("blockId").orEmpty())
        }
        return
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkIntentData(intent)
    }

    /**
     * NOTIFICATION_UPDATE is the one notification id, so each progress update replaces the same
     * notification instead of adding new ones.
     */
    private val nm by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val NOTIFICATION_UPDATE = 5545
    /**
     * Non-null only after backgroundDownload; onSuccess uses this to tell a background download
     * from a forced one.
     */
    private var notification: Notification? = null
    private var downloadProgressDialog: DownloadProgressDialog? = null
    /**
     * Set on the first successful download; after that, the forced dialog's button installs
     * instead of downloading again.
     */
    private var isCompleted = false
    /**
     * Shared by both download modes; it updates whichever of the notification and the dialog
     * exists. percent is treated as a fraction, so 0.375 becomes a progress of 37 and shows "37%".
     */
    private val progressResponseListener = object : ProgressResponseListener {
        override fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, downloadSpeed: Long?) {
            val progress = (percent * 100).toInt()
            notification?.let {
                it.contentView.setProgressBar(R.id.progressBar1, 100, progress, false)
                it.contentView.setTextViewText(R.id.textView2, "${progress}%")
                it.contentView.setTextViewText(R.id.textView1, getString(R.string.is_loading))
                nm.notify(NOTIFICATION_UPDATE, it)
            }
            downloadProgressDialog?.let {
                it.numPro.max = 100
                it.numPro.progress = progress
            }
        }
    }
    /**
     * Shows the specific message when there is one, then the generic network hint. It relabels the
     * dialog button to download_continue, the label forceDownload checks before allowing a retry.
     */
    private val onFail: (String?) -> Unit = {
        it?.let { toast(it) }
        toast(R.string.bad_network_please_download_later)
        downloadProgressDialog?.mSureTextView?.setText(R.string.download_continue)
    }
    /**
     * In background mode, tapping the notification opens the package installer on the APK. The
     * progress bar gets max and value both set to appSize, so it shows as full, and an install
     * dialog is shown too. In forced mode, the dialog bar is filled and installation starts at
     * once.
     */
    private val onSuccess: (VersionInfoEntity, String) -> Unit = { dataInfo, path ->
        isCompleted = true
        if (notification != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            // download sets savePath just before calling onSuccess, so here it holds the same path
            // as the path argument.
            intent.setDataAndType(UriCompat.createUri(mContext, File(savePath)), "application/vnd.android.package-archive")
            // Assigning flags replaces any earlier ones; NEW_TASK is added next because the
            // activity is started from a notification.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0)
            with(notification!!) {
                contentView.setProgressBar(R.id.progressBar1, dataInfo.appSize.toInt(), dataInfo.appSize.toInt(), false)
                contentView.setTextViewText(R.id.textView1, getString(R.string.download_completed_click_to_update))
                contentView.setTextViewText(R.id.textView2, "100%")
                contentIntent = pendingIntent
                nm.notify(NOTIFICATION_UPDATE, this)
                showApkDownloadCompletedDialog(path)
            }
        } else {
            downloadProgressDialog?.numPro?.max = 100
            downloadProgressDialog?.numPro?.progress = 100
            installApk(path)
        }
    }

    /**
     * The dialog's confirm callback checks state in this order. Once the download has completed,
     * it installs. If the button reads download_continue (set by onFail), it retries when the
     * device is online and turns the label back to update_right_now. Otherwise it only says the
     * download is running. Cancelling a forced update exits the app.
     */
    internal fun forceDownload(info: VersionInfoEntity) {
        downloadProgressDialog = DownloadProgressDialog(mContext, info, {
            if (!isCompleted) {
                val download_continue = getString(R.string.download_continue)
                if (downloadProgressDialog?.mSureTextView?.text.toString() == download_continue) {
                    if (!NetUtils.isConnected(mContext)) toast(R.string.no_network_please_check)
                    else { download(it, progressResponseListener, onSuccess, onFail); downloadProgressDialog?.mSureTextView?.setText(R.string.update_right_now) }
                } else toast(R.string.is_downloading_please_wait)
            } else installApk(savePath)
        }, { if (it.updateMode == 1) { ActivityStack.get().close(); exitProcess(0) } })
        downloadProgressDialog?.show()
        // The download starts at once, so the first confirm tap normally lands in the "still
        // downloading" branch.
        download(info, progressResponseListener, onSuccess, onFail)
    }

    private fun showApkDownloadCompletedDialog(path: String) {
        // Installs from savePath, which download has set by the time this dialog can appear.
        MessageDialog.Builder(mContext).title(getString(R.string.download_completed_click_to_update)).confirmText(getString(R.string.update_right_now)).onStringInputConfirmListener { installApk(savePath) }.show()
    }

    internal fun backgroundDownload(info: VersionInfoEntity) {
        // The notification is built only once and then reused, so repeated background downloads
        // update the same entry.
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later a notification must name an existing channel, so the channel
                // is created before the builder refers to its id.
                nm.createNotificationChannel(NotificationChannel("channel_blockgo_upgrade", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
                val views = RemoteViews(packageName, R.layout.notification_update_layout)
                notification = Notification.Builder(this, "channel_blockgo_upgrade").setCategory("event").setCustomContentView(views).setSmallIcon(R.drawable.down_arrows_white).setAutoCancel(true).build()
            } else {
                val views = RemoteViews(packageName, R.layout.notification_update_layout)
                notification = Notification.Builder(this).setSmallIcon(R.drawable.down_arrows_white).setContent(views).setAutoCancel(true).build()
            }
        }
        // Posted before the download starts, so the notification is visible from zero progress.
        nm.notify(NOTIFICATION_UPDATE, notification!!)
        download(info, progressResponseListener, onSuccess, onFail)
    }

    /**
     * Set only after a successful download; stays null after failures.
     */
    internal var savePath: String? = null
    /**
     * The IO block returns either a file path or a string starting with "Error:", and the
     * main-thread code picks the callback from that. A previously downloaded APK is reused when
     * its stored path still points to a file of the expected size.
     */
    private fun download(versionInfo: VersionInfoEntity, l: ProgressResponseListener, onSuccess: (VersionInfoEntity, String) -> Unit, onFail: (String?) -> Unit) {
        launch {
            // An unreachable host or a dropped connection fails the download as an HTTP error does.
            val result = try { withContext(Dispatchers.IO) {
                val fileName = versionInfo.appUrl.fileName()
                val key = "apk_${fileName}"
                // A missing key, an empty value or a failed read gives "", and File("") never
                // exists, so the code falls through to a fresh download.
                var localPath = try { KV.kvDao.get(key)?.stringValue?.takeIf { it.isNotEmpty() } ?: "" } catch (e: Exception) { "" }
                val apkLocal = File(localPath)
                // Reuse needs an exact length match. For example, an appSize of 10485760 and a
                // cached file of 10485760 bytes skip the network entirely, while any other length
                // downloads again.
                if (apkLocal.exists() && apkLocal.length().toInt() == versionInfo.appSize.toInt()) { return@withContext localPath } else {
                    val baseDir = getExternalFilesDir(null)
                    val dir = File("${baseDir?.path}/Download")
                    if (!dir.exists()) dir.mkdirs()
                    val file = File(dir.path + File.separator + fileName)
                    // Removes any earlier partial file with the same name before writing.
                    if (file.exists()) file.delete()
                    val request = Request.Builder().url(versionInfo.appUrl).build()
                    val call: Call = OKHttpUtil.getClientWithProgressListener(l).newCall(request)
                    val response = call.execute()
                    // isSuccessful accepts any 2xx code, but the check also requires exactly 200,
                    // so a 206 or 204 is treated as an error.
                    if (response.isSuccessful && response.code == 200) {
                        val buf = ByteArray(2048)
                        var len: Int
                        val body = response.body!!
                        val input = body.byteStream()
                        val output = FileOutputStream(file)
                        // Copies the body in 2048-byte chunks until read returns -1 at end of
                        // stream.
                        while (true) { len = input.read(buf); if (len == -1) break;output.write(buf, 0, len) }
                        output.flush(); input.close(); output.close()
                        // The path is recorded only after the whole body is written, so an
                        // interrupted download is never picked up as a cached APK.
                        KV.put(key, file.path)
                        return@withContext file.path
                    } else { file.delete(); return@withContext "Error:${response.message}" }
                }
            } } catch (e: IOException) { "Error:${e.message}" }
            // Any other exception than IOException is not caught here. An empty result or one
            // starting with "Error" goes to onFail with the whole string. Otherwise savePath is
            // stored first, because onSuccess and later installs read it.
            if (result.isEmpty() || result.startsWith("Error")) onFail(result) else { savePath = result;onSuccess(versionInfo, result) }
        }
    }

    private fun onTabClick(position: Int) {
        // Tapping the tab that is already shown does nothing.
        if (position == viewPager.currentItem) return
        viewPager.currentItem = position
        tvMain.isSelected = position == 0
        tvClassify.isSelected = position == 1
        tvMine.isSelected = position == 2
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvMain -> onTabClick(0)
            R.id.tvClassify -> onTabClick(1)
            R.id.tvMine -> onTabClick(2)
        }
    }

    /**
     * EventBus
     */
    @Subscribe
    fun onEventMainThread(event: LanguageSettingEvent) {
        // The locale is applied first, so pages built by the new adapter inflate with the new
        // strings. The cached fragments are cleared, so getItem creates new instances instead of
        // returning the old ones.
        val locale = LanguageUtil.getLanguageLocale(this)!!
        LanguageUtil.updateContextLocale(this, locale)
        homePageFragment = null
        mineFragment = null
        composeFragment = null
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> homePageFragment ?: HomePageFragment.newInstance(UserHelper.orgId).also { homePageFragment = it }
                    1 -> composeFragment ?: ComposeFragment().also { composeFragment = it }
                    2 -> mineFragment ?: MineFragment().also { mineFragment = it }
                    else -> {
                        Fragment()
                    }
                }
            }

            override fun getCount(): Int {
                return 3
            }
        }
        // Opens the third page of the rebuilt pager.
        viewPager.setCurrentItem(2)
        // The tab labels belong to the activity layout, which is not inflated again, so their text
        // is set by hand.
        tvMain.setText(R.string.main)
        tvClassify.setText(R.string.classify)
        tvMine.setText(R.string.mine)
    }

    @Subscribe
    fun onEventMainThread(event: LogoutEvent) {
        // A logout closes the home screen.
        finish()
    }

    override fun installApk(savePath: String?) {
        // The path is kept in apkSavePath before any permission prompt, so it stays available
        // while the user is on the settings screen.
        apkSavePath = savePath
        // From API 26, installing needs the user to allow unknown sources. If that is refused, a
        // dialog offers the system settings screen and waits for the result under
        // GET_UNKNOWN_APP_SOURCES. Older versions install directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) realInstallApk(savePath)
            else {
                RxPermissions(this).request(Manifest.permission.REQUEST_INSTALL_PACKAGES).subscribe {
                    if (it) realInstallApk(savePath)
                    else MessageDialog.Builder(mContext).title(getString(R.string.system_tip)).content(getString(R.string.install_permission_error)).confirmText(getString(R.string.to_authorize))
                        .onStringInputConfirmListener { startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), GET_UNKNOWN_APP_SOURCES) }.cancelText(getString(R.string.cancel)).show()
                }
            }
        } else realInstallApk(savePath)
    }

    override fun fullTouch(): Boolean = false

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()
}
