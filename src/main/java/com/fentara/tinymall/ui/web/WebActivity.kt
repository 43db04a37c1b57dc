package com.fentara.tinymall.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import com.fentara.tinymall.R
import com.fentara.tinymall.app.NormalImageUploadActivity
import com.fentara.tinymall.plugin.BlockDownloadManager
import com.fentara.tinymall.vm.UserViewModel
import com.fentara.tinymall.widget.BaseWebView

/**
 * Shows one H5 page of the shop in a BaseWebView, with JsInject as the page's bridge
 * (window.control). The page can pick and upload images through this screen, and hears through
 * onBlockDownloadStatus when the download of the block it shows ends. Open it with load.
 */
class WebActivity : NormalImageUploadActivity() {

    /**
     * Null before onCreate and after onDestroy.
     */
    var webView: BaseWebView? = null
        private set

    /**
     * Reloads the stored user when the page says the shop settings changed.
     */
    val userViewModel by injectVMByActivity<UserViewModel>()

    /**
     * The block whose download the page shows, from load or from the page itself.
     */
    private var blockId: String? = null

    private val downloadOverOb: (String) -> Unit = { id -> notifyBlockStatus(id, 2) }

    private val downloadFailOb: (String) -> Unit = { id -> notifyBlockStatus(id, 4) }

    override val layoutResId: Int = R.layout.activity_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        blockId = intent.getStringExtra(EXTRA_BLOCK_ID)
        val web = BaseWebView.readCache(this)
        // A view from the cache was detached from its last screen.
        web.attachActivity(this)
        findViewById<FrameLayout>(R.id.flWeb)?.addView(web)
        web.addJavascriptInterface(JsInject(this), "control")
        webView = web
        BlockDownloadManager.get().addOb(downloadOverOb)
        BlockDownloadManager.get().addFailOb(downloadFailOb)
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    fun setBlockId(blockId: String?) {
        this.blockId = blockId
    }

    /**
     * Status 2 is a finished download, 4 a failed one, as queryDownloadStatus numbers them.
     */
    private fun notifyBlockStatus(id: String, status: Int) {
        if (id == blockId) {
            webView?.performJs("onBlockDownloadStatus($status, \"$id\")")
        }
    }

    override fun onDestroy() {
        BlockDownloadManager.get().removeOb(downloadOverOb)
        BlockDownloadManager.get().removeFailOb(downloadFailOb)
        // Back into BaseWebView's cache, without this screen's bridge.
        webView?.recycle()
        webView = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_BLOCK_ID = "blockId"

        /**
         * Opens url with each pair added to its query (values as text, encoded), for example
         * load(ctx, COMPOSE_LIST, null, "combId" pairOf "7") opens ".../combinationList?combId=7".
         * blockId names the block whose download the page shows.
         */
        fun load(context: Context, url: String, blockId: String? = null, vararg params: Pair<String, Any>) {
            val builder = Uri.parse(url).buildUpon()
            params.forEach { builder.appendQueryParameter(it.first, it.second.toString()) }
            val intent = Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_URL, builder.build().toString())
                .putExtra(EXTRA_BLOCK_ID, blockId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
