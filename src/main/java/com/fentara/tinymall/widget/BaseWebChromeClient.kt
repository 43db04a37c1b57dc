/*
 * Passes WebChromeClient callbacks to an optional delegate kept in client, so a WebView can use
 * this class while the real handling lives in another client. Callbacks that return a result give
 * back the delegate's answer and fall back to the WebChromeClient default only when client is
 * null. Void callbacks are dropped when client is null. There are four exceptions:
 * onPermissionRequest then falls back to super, and onExceededDatabaseQuota,
 * onReachedMaxAppCacheSize and getVisitedHistory call super every time, after the delegate. The
 * class is open, so subclasses can replace single callbacks.
 */
package com.fentara.tinymall.widget

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

/**
 * client is a var and every method reads it at call time, so setting or clearing it redirects all
 * later callbacks.
 */
open class BaseWebChromeClient(var client: WebChromeClient? = null) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        client?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        // Titles equal to about:blank are never forwarded, so the delegate only sees titles of
        // real pages.
        if (client != null && title != "about:blank") {
            client!!.onReceivedTitle(view, title)
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap) {
        client?.onReceivedIcon(view, icon)
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String, precomposed: Boolean) {
        client?.onReceivedTouchIconUrl(view, url, precomposed)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        client?.onShowCustomView(view, callback)
    }

    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
        client?.onShowCustomView(view, requestedOrientation, callback)
    }

    override fun onHideCustomView() {
        client?.onHideCustomView()
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // The delegate returns a non-null Boolean, so the elvis falls back to super only when
        // client is null, not when the delegate answers false.
        return client?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onRequestFocus(view: WebView) {
        client?.onRequestFocus(view)
    }

    override fun onCloseWindow(window: WebView) {
        client?.onCloseWindow(window)
    }

    override fun onJsAlert(view: WebView?, url: String, message: String, result: JsResult): Boolean {
        //如果覆盖默认的 alert 处理会不会出现问题，return true 自己处理，return false 交给系统
        return client?.onJsAlert(view, url, message, result) ?: super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String, message: String, result: JsResult): Boolean {
        return client?.onJsConfirm(view, url, message, result) ?: super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
        return client?.onJsPrompt(view, url, message, defaultValue, result) ?: super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onJsBeforeUnload(view: WebView?, url: String, message: String, result: JsResult): Boolean {
        return client?.onJsBeforeUnload(view, url, message, result) ?: super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onExceededDatabaseQuota(url: String, databaseIdentifier: String, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater) {
        client?.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)

        // super runs even when a delegate exists, after the delegate has had the QuotaUpdater.
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
    }

    override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater) {
        client?.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)

        // As with the database quota, both the delegate and super receive the same quotaUpdater.
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        client?.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        client?.onGeolocationPermissionsHidePrompt()
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        // super, which denies the request, runs only when no client is set.
        client?.onPermissionRequest(request) ?: super.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        client?.onPermissionRequestCanceled(request)
    }

    override fun onJsTimeout(): Boolean {
        return client?.onJsTimeout() ?: super.onJsTimeout()
    }

    override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
        client?.onConsoleMessage(message, lineNumber, sourceID)//废弃了
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return client?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // The delegate's result is returned as is, so a null poster from it is not replaced by the
        // default.
        return if (client != null) client!!.getDefaultVideoPoster() else super.getDefaultVideoPoster()
    }

    override fun getVideoLoadingProgressView(): View? {
        // Same rule as the poster: a null from the delegate passes through unchanged.
        return if (client != null) client!!.getVideoLoadingProgressView() else super.getVideoLoadingProgressView()
    }

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
        client?.getVisitedHistory(callback)
        // Runs after the delegate on every call, so the callback can reach both.
        super.getVisitedHistory(callback)
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        // A delegate returning true takes on filePathCallback. With no delegate, the
        // WebChromeClient default decides.
        return client?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }


}
