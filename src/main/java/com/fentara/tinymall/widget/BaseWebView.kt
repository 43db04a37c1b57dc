/*
 * A WebView subclass that draws its own thin load-progress bar, merges a stored header map into
 * URL loads, and routes page and Chrome events through two delegate clients it installs on itself.
 * When callers use setWebViewClient or setWebChromeClient, their client becomes the delegate's
 * inner client, so the built-in progress tracking, link handling and SSL prompt stay in place.
 * recycle detaches a view and adds it to the shared companion cache, and readCache returns cached
 * views before creating new ones with an activity attached. performJs turns a script string into a
 * javascript: URL and posts its load to the view's message queue.
 */
package com.fentara.tinymall.widget

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import org.valdarix.common.ext.log

/**
 * webview缓存
 */
class BaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Extra HTTP headers for this view's loads; both loadUrl overloads read this map, so entries
     * persist across loads until removeHeader drops them.
     */
    private val headers: MutableMap<String, String> = HashMap()

    /**
     * Paint for the progress bar drawn in onDraw.
     */
    private val paint = Paint()

    /**
     * Latest value from onProgressChanged, 0 to 100, used as the bar's width percentage.
     */
    private var mProgress = 0

    /**
     * Set by onPageStarted and by any progress under 100, cleared at 100 or onPageFinished; the
     * bar is drawn only while it is true.
     */
    private var isNotFinishLoad = false

    var mOnScrollChangeListener: OnScrollChangeListener? = null

    var chromeDelegate: BaseWebChromeClient? = null

    var viewDelegate: BaseWebViewClient? = null

    /**
     * Set only by the single-argument loadUrl, and read when progress reaches 100 to log the
     * elapsed time.
     */
    private var start = 0L

    /**
     * init reads activity only later, from the SSL callback, so the null initializer of activity
     * declared below loses nothing.
     */
    init {
        init(context)
    }

    private var activity: Activity? = null

    private fun init(context: Context) {
        paint.isDither = true // 设置防抖动, 但是可能影响绘制的速度
        paint.isAntiAlias = true // 设置抗锯齿, 抗锯齿可以让绘制的图形边缘更加平滑
        paint.color = Color.BLUE
        isVerticalScrollBarEnabled = false
        requestFocus()
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        val webSettings = settings
        webSettings.savePassword = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Pages are fetched from the network instead of the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.loadsImagesAutomatically = true
        // The delegate is stored before it is registered so the overridden setWebChromeClient
        // below can forward outside clients into it.
        chromeDelegate = object : BaseWebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                mProgress = newProgress
                // Any value under 100 keeps the bar visible; for example, 40 draws it across 40%
                // of the width.
                isNotFinishLoad = newProgress != 100
                // invalidate schedules onDraw, which repaints the bar at the new width.
                invalidate()
                if (newProgress == 100) {
                    Log.e("WebView", "cost ${System.currentTimeMillis() - start}ms.")
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }
        }
        // super is required because this class's own setWebChromeClient only sets the delegate's
        // inner client; calling it here would make the delegate its own inner client instead of
        // registering it with the WebView.
        super.setWebChromeClient(chromeDelegate)
        viewDelegate = object : BaseWebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                isNotFinishLoad = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                isNotFinishLoad = false
                super.onPageFinished(view, url)
                // Turns automatic image loading back on when a page finishes, in case it was
                // switched off during the load.
                if (!settings.loadsImagesAutomatically) {
                    settings.loadsImagesAutomatically = true
                }
            }

            // Shows a dialog asking whether to continue past the certificate error; the request
            // waits until proceed or cancel is called on the handler. Building the dialog needs an
            // attached activity.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setMessage("ssl证书验证失败")
                builder.setPositiveButton("继续", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        handler.proceed()
                    }
                })
                builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        handler.cancel()
                    }
                })
                // Releasing the back key cancels the request and dismisses the dialog, so the
                // handler still gets an answer when no button is pressed.
                builder.setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        if (event!!.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel()
                            dialog!!.dismiss()
                            return true
                        }
                        return false
                    }
                })
                val dialog = builder.create()
                dialog.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // NEW_TASK is needed because the view may be built on the application context,
                    // as readCache does.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A device may have no app for the scheme; the link then does nothing.
                    try { context.startActivity(intent) } catch (e: ActivityNotFoundException) { }
                    return true
                } else if (url.contains("blockgo://", true)) {
                    return true
                }
                loadUrl(url)
                return true
            }

        }
        // super is used for the same reason as the Chrome delegate above.
        super.setWebViewClient(viewDelegate!!)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mProgress > 0 && isNotFinishLoad) {
            // The bar is 4 px tall at the top edge, and its width uses integer math: a width of
            // 1080 and progress of 37 give 39960 / 100 = 399.
            canvas.drawRect(0f, 0f, (width * mProgress / 100).toFloat(), 4f, paint)
        }
    }

    /**
     * Adding an existing name overwrites its value.
     */
    fun addHeader(header: String, value: String) {
        headers.put(header, value)
    }

    fun removeHeader(header: String?) {
        headers.remove(header)
    }

    fun header(header: String?): String? {
        return headers[header]
    }

    /**
     * Returns the live map, so edits made through it affect later loads.
     */
    fun headers() = headers

    override fun loadUrl(url: String) {
        start = System.currentTimeMillis()
        // Calls super with the stored map directly instead of going through the overridden
        // two-argument form, so the map is not merged into itself.
        super.loadUrl(url, headers)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        // Mutates the caller's map: stored headers are copied into it and replace any entries with
        // the same names.
        additionalHttpHeaders.putAll(headers)
        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * Loads an empty HTML document; recycle uses it to clear the previous page.
     */
    fun loadBlank() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        if (mOnScrollChangeListener != null) {
            // Reports the absolute vertical scroll offset, not the change since the last call.
            mOnScrollChangeListener!!.onScroll(scrollY)
        }
    }

    fun setOnScrollChangedListener(l: OnScrollChangeListener?) {
        mOnScrollChangeListener = l
    }

    interface OnScrollChangeListener {
        fun onScroll(distance: Int)
    }

    /**
     * Prepares the view for reuse. It removes the view from its parent, removes the control
     * interface, stops loading, and clears the activity and the inner clients so the cached view
     * holds no references to the old screen. It then adds the view to the cache and blanks the
     * page. The delegates themselves stay installed.
     */
    fun recycle() {
        (parent as? ViewGroup)?.let {
            it.removeView(this)
        }
        removeJavascriptInterface("control")
        stopLoading()
        removeAllViews()
        detachActivity()
        chromeDelegate?.client = null
        viewDelegate?.setClient(null)
        cache.add(this)
        loadBlank()
    }

    /**
     * Outside clients become the delegate's inner client instead of replacing the delegate.
     */
    override fun setWebViewClient(client: WebViewClient) {
        viewDelegate!!.setClient(client)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        chromeDelegate!!.client = client
    }

    /**
     * Trims characters with codes of 32 or below from both ends, adds a javascript: prefix if it
     * is missing, and appends (); unless the text already ends with ) or );, so OnRefresh becomes
     * javascript:OnRefresh();.
     */
    fun performJs(js: String) {
        if (TextUtils.isEmpty(js)) {
            return
        }
        var realJs = js
        var startIndex = 0
        var endIndex = js.length - 1
        var startFound = false
        // First advances startIndex past leading whitespace, then moves endIndex back past
        // trailing whitespace. For example, "  f() " ends with startIndex 2 and endIndex 4, which
        // gives "f()". All-whitespace input leaves startIndex one past endIndex, so the result is
        // empty and the method returns below.
        do {
            val index = if (startFound) endIndex else startIndex
            val ch = js[index]
            val isSpace = ch.code <= 32
            if (!startFound) {
                if (!isSpace) {
                    startFound = true
                } else {
                    startIndex++
                }
            } else {
                if (!isSpace) {
                    break
                }
                endIndex--
            }
        } while (startIndex <= endIndex)
        realJs = js.subSequence(startIndex, endIndex + 1).toString()

        if (TextUtils.isEmpty(realJs)) {
            return
        }
        if (!realJs.startsWith("javascript:"))
            realJs = "javascript:$realJs"
        if (!realJs.endsWith(");") && !realJs.endsWith(")")) {
            realJs = "$realJs();"
        }
        log("performJs js=$realJs", "xxtt")
        val fjs = realJs
        // Posting to the view's queue makes the load run on the UI thread even when performJs is
        // called from another thread.
        post(object : Runnable {
            override fun run() {
                loadUrl(fjs)
            }
        })
    }

    fun onRefresh() {
        performJs("OnRefresh")
    }

    fun onLoadMore() {
        performJs("OnLoadMore")
    }

    /**
     * Calls ls.<eventName>() in the page, passes its result to window.control.putPrivate, and in
     * the finally block calls window.control.onEventConsume; exceptions from the call are
     * swallowed. eventName is inserted into the script text unchanged.
     */
    fun consume(eventName: String) {
        val js = """
                javascript:var b = '$eventName';try {var a = ls.$eventName(); window.control.putPrivate('$eventName',a);} catch(e) {} finally { window.control.onEventConsume('$eventName');
                }
                """.trimIndent()
        loadUrl(js)
    }

    fun attachActivity(activity: Activity?) {
        this.activity = activity
    }

    fun detachActivity() {
        this.activity = null
    }

    companion object {
        /**
         * Shared pool of recycled views: recycle appends to it and readCache takes from the front.
         */
        var cache = mutableListOf<BaseWebView>()

        /**
         * A reused view keeps its current activity attachment, which recycle cleared, and its
         * existing layout params with the height reset to MATCH_PARENT. A new view is built on the
         * application context, with the given activity attached for dialogs.
         */
        fun readCache(context: Activity): BaseWebView {
            if (cache.size > 0) {
                val view = cache.removeAt(0)
                view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                return view
            }
            return BaseWebView(context.applicationContext).apply {
                attachActivity(context)
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
