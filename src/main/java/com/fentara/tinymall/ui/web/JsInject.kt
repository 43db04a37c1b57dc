/*
 * Bridges a WebView page to native Android code: page script calls these `@JavascriptInterface`
 * methods, usually passing JSON that Gson turns into entity objects, and each call hands off to
 * `BlockDownloadManager`, the block DAO, the `KV` store or an activity launch on the host
 * `WebActivity`. Results go back to the page either as returned strings or as script run through
 * `webView.performJs`. Each call looks up the weakly held host first and skips its work when the
 * activity is gone. Off Wi-Fi, starting or resuming a download waits on a `WifiDialog`: confirming
 * runs the work, and cancelling calls the page's `pauseDownload`.
 */
package com.fentara.tinymall.ui.web

import android.content.Intent
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.fentara.tinymall.R
import com.fentara.tinymall.api.ImageUploader
import com.fentara.tinymall.api.ImagesUploader
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockDetail
import com.fentara.tinymall.entity.BlockJsonData
import com.fentara.tinymall.entity.ComboBlock
import com.fentara.tinymall.entity.JsBlockDownloadStatus
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.ui.common.BlockShareActivity
import com.fentara.tinymall.ui.common.ComboBlockShareActivity
import com.fentara.tinymall.ui.home.ShopActivity
import com.fentara.tinymall.ui.image.ImgBrowserActivity
import com.fentara.tinymall.ui.image.ImgPreviewActivity
import com.fentara.tinymall.widget.WifiDialog
import org.valdarix.common.db.KV
import org.valdarix.common.ext.log
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.NetUtils
import java.lang.ref.WeakReference
import java.util.HashMap

class JsInject(ac: WebActivity) {

    /**
     * A weak reference, so this bridge does not keep the activity from being collected; calls
     * re-read it with `get()` and mostly chain with `?.`.
     */
    var host: WeakReference<WebActivity> = WeakReference(ac)

    /**
     * Created by the first off-Wi-Fi `downloadImg` call and then reused; its button lambdas read
     * `urlList` when clicked, so blocks queued after it was built are included.
     */
    var dialog: WifiDialog? = null

    private var urlList = arrayListOf<BlockJsonData>()

    @JavascriptInterface
    fun giveOrgId(orgId: String, orgName: String) {
        // `apply` runs only while the activity is alive; the Intent reads `host` again for its
        // context.
        host.get()?.apply {
            startActivity(
                Intent(
                    host.get(),
                    ShopActivity::class.java
                ).putExtra("orgId", orgId).putExtra("orgName", orgName)
            )
        }
    }

    @JavascriptInterface
    fun queryBlockDownloadProgress(json: String): String {
        // Only `mmOrgBlockDto.blockId` of the parsed JSON is used here and in the other download
        // calls.
        val data = Gson().fromJson(json, BlockJsonData::class.java)
        // The manager's JSON string is logged and returned to the page unchanged.
        val jsonStr = BlockDownloadManager.get().queryBlockDownloadProgress(data.mmOrgBlockDto.blockId)
        jsonStr.log("WebView")
        return jsonStr
    }

    @JavascriptInterface
    fun pauseDownload(json: String) {
        val data = Gson().fromJson(json, BlockJsonData::class.java)
        BlockDownloadManager.get().pause(data.mmOrgBlockDto.blockId)
    }

    @JavascriptInterface
    fun proceed(json: String) {
        host.get()?.apply {
            // On Wi-Fi the download resumes at once; otherwise every call builds a new dialog, and
            // the JSON is parsed only if the user confirms.
            if (!NetUtils.isWifi(this)) {
                // The page calls on its own thread; dialogs belong to the main thread.
                runOnUiThread {
                    val wifiDialog = WifiDialog(this, {
                        val data = Gson().fromJson(json, BlockJsonData::class.java)
                        BlockDownloadManager.get().proceed(data.mmOrgBlockDto.blockId)
                    }, {
                        webView?.performJs("pauseDownload")
                    })
                    wifiDialog.show()
                }
                // Leaves only the `apply` block, so the direct resume below is skipped and the
                // dialog's buttons decide.
                return@apply
            }
            val data = Gson().fromJson(json, BlockJsonData::class.java)
            BlockDownloadManager.get().proceed(data.mmOrgBlockDto.blockId)
        }
    }
    /**
     * 回退
     */
    @JavascriptInterface
    fun goBack() {
        // Closes the host activity; nothing happens if it is already gone.
        host.get()?.finish()
    }

    @JavascriptInterface
    fun getToken(): String {
        // stored token, or an empty string when missing or unreadable
        return KV.get("token", "")
    }

    @JavascriptInterface
    fun resetToken(token: String) {
        "resetToken".log("xxtt")
        // Replaces the stored token that `getToken` returns to the page afterwards.
        KV.put("token", token)
    }

    @JavascriptInterface
    fun loadingStart() {
        // `host` is read again inside the main-thread block because the activity may be gone by
        // the time it runs.
        host.get()?.runOnUiThread { host.get()?.showProgressView() }
    }

    @JavascriptInterface
    fun shopSettingSuccess() {
        // Reloads user info through the host's view model after the page reports a saved shop
        // setting.
        host.get()?.runOnUiThread { host.get()?.userViewModel?.loadUserInfo() }
    }

    @JavascriptInterface
    fun loadingEnd() {
        host.get()?.runOnUiThread { host.get()?.hideProgressView() }
    }

    /**
     * 存储图片
     */
    @JavascriptInterface
    fun downloadImg(json: String) {
        json.log("downloadImg")
        host.get()?.apply {
            val data = Gson().fromJson(json, BlockJsonData::class.java)
            // `getUserId()!!` requires a signed-in user and throws otherwise; `return` inside this
            // inline `apply` exits `downloadImg` itself when the block is already stored with
            // status 2 for this user.
            DB.blockDao.selectByBlockId(data.mmOrgBlockDto.blockId, UserHelper.getUserId()!!)?.apply {
                if (downloadStatus == 2 && this.userId == UserHelper.getUserId()) {
                    toast(R.string.has_download)
                    return
                }
            }
            // A block the manager is already handling gets only a toast, so it is never started
            // twice.
            if (BlockDownloadManager.get().getBlockIds().contains(data.mmOrgBlockDto.blockId)) {
                toast(R.string.is_loading)
                return
            }
            // Example: the page asks for block A, then B, before the user answers, so `urlList` is
            // [A, B]; confirm downloads A then B and empties the list, and cancel empties it and
            // calls the page's pause.
            if (!NetUtils.isWifi(this)) {
                // On the main thread, as the dialog is and its buttons that read urlList: it holds
                // only the blocks asked for off Wi-Fi since the dialog last ran.
                runOnUiThread {
                    urlList.add(data)
                    if (dialog == null) {
                        dialog = WifiDialog(this, {
                            host.get()?.apply {
                                toast(R.string.is_loading)
                            }
                            for (item in urlList) {
                                // Each block is recorded on the host before its download starts,
                                // in the same order as the Wi-Fi path below.
                                host.get()?.setBlockId(item.mmOrgBlockDto.blockId)
                                BlockDownloadManager.get().download(item)
                            }
                            urlList.clear()
                        }, {
                            webView?.performJs("pauseDownload")
                            urlList.clear()
                        })
                    }
                    dialog?.show()
                }
                return@apply
            }
            host.get()?.toast(R.string.is_loading)
            host.get()?.setBlockId(data.mmOrgBlockDto.blockId)
            BlockDownloadManager.get().download(data)
        }
    }

    @JavascriptInterface
    fun verifyDownload(json: String) {
        val data = Gson().fromJson(json, BlockJsonData::class.java)
        val blockId = data.mmOrgBlockDto.blockId
        host.get()?.setBlockId(blockId)
        val status = BlockDownloadManager.get().queryDownloadStatus(blockId)
        // The status goes back to the page as a script rather than a return value: status s for
        // block b7 runs `onBlockDownloadStatus(s, "b7")`.
        host.get()?.webView?.performJs("onBlockDownloadStatus($status, \"$blockId\")")
    }

    @JavascriptInterface
    fun queryBlockListDownloadStatus(blockIds: String): String {
        // Splits on commas without trimming; repeated ids collapse into one map key, and the
        // result is a JSON object keyed by block id.
        val list = blockIds.split(",")
        val map = HashMap<String, JsBlockDownloadStatus>()
        for (item in list) {
            val status = BlockDownloadManager.get().queryDownloadStatus(item)
            map.put(item, JsBlockDownloadStatus(status))
        }
        return Gson().toJson(map)
    }

    @JavascriptInterface
    fun reviewImages(json: String) {
        val data = Gson().fromJson(json, BlockJsonData::class.java)
        // Opens the image browser for the block; `previewImage` below does the same with the
        // preview screen.
        host.get()?.startActivity(Intent(host.get()!!, ImgBrowserActivity::class.java).putExtra("blockId", data.mmOrgBlockDto.blockId))
    }

    @JavascriptInterface
    fun previewImage(json: String) {
        val data = Gson().fromJson(json, BlockJsonData::class.java)
        host.get()?.startActivity(Intent(host.get()!!, ImgPreviewActivity::class.java).putExtra("blockId", data.mmOrgBlockDto.blockId))
    }

    @JavascriptInterface
    fun uploadBlockImg(type: Int, total: Int, length: Int, callback: String) {
        "type=$type total=$total length=$length callback=$callback".log("xxtt")
        // Runs on the main thread and asks the album picker for the remaining slots, `total -
        // length` (9 and 3 give 6). On a result the page's callback gets the URL in single quotes,
        // and the `result` flag is ignored.
        host.get()?.runOnUiThread {
            // 获取图片
            host.get()?.getPhotosFromAlbum(total - length, object : ImagesUploader {
                override fun onUploadResult(result: Boolean, url: String?) {
                    host.get()?.webView?.performJs("$callback('$url');")
                }
            })
        }
    }

    @JavascriptInterface
    fun uploadImg(width: Int, height: Int, callback: String) {
        host.get()?.showImgSelectWindow(width, height, object : ImageUploader {
            override fun onUploadResult(result: Boolean, url: String?, path: String?, msg: String?) {
                // A null `url` or `path` is written into the script as the text `null`.
                host.get()?.webView?.performJs("$callback(\"$url\",\"$path\");")
            }
        })
    }

    @JavascriptInterface
    fun share(json: String, type: Int) {
        // 分享多图
        if (type == 1) {
            val data = Gson().fromJson(json, ComboBlock::class.java)
            // `ComboBlock` goes into the Intent as the "data" extra, and
            // `overridePendingTransition(0, 0)` turns off the transition animation. A `type` other
            // than 1 or 2 does nothing.
            host.get()?.startActivity(Intent(host.get()!!, ComboBlockShareActivity::class.java).putExtra("data", data))
            host.get()?.overridePendingTransition(0, 0)
        } else if (type == 2) {
            //  分享单图
            val data = Gson().fromJson(json, BlockDetail::class.java)
            host.get()?.startActivity(Intent(host.get()!!, BlockShareActivity::class.java).putExtra("data", data))
            host.get()?.overridePendingTransition(0, 0)
        }
    }
}
