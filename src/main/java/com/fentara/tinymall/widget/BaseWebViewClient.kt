package com.fentara.tinymall.widget

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The WebViewClient BaseWebView installs on itself. It forwards each callback to the client set
 * with setClient, so a screen can still set its own WebViewClient; without one the callbacks keep
 * WebViewClient's default behaviour.
 */
open class BaseWebViewClient : WebViewClient() {

    private var client: WebViewClient? = null

    fun setClient(client: WebViewClient?) {
        this.client = client
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        return client?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        client?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        client?.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        client?.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
        // Without a client the default cancels the load.
        val c = client
        if (c != null) c.onReceivedSslError(view, handler, error) else super.onReceivedSslError(view, handler, error)
    }
}
