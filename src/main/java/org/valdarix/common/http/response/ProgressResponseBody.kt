package org.valdarix.common.http.response

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * Description: 重写Response的Body;提供下载进度监听回调
 */
class ProgressResponseBody(
        private val responseBody: ResponseBody?,
        private val progressListener: ProgressResponseListener?
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null
    private var lastTime: Long = 0L

    override fun contentType(): MediaType? = responseBody?.contentType()

    /**
     * An unknown length from the wrapped body stays -1. The value is 0 only when there is no body.
     */
    override fun contentLength(): Long = responseBody?.contentLength() ?:0L

    /**
     * The wrapped source is built once and cached, so every caller shares one stream and one byte
     * count. This throws when responseBody is null.
     */
    override fun source(): BufferedSource {
        return bufferedSource ?: {bufferedSource = responseBody?.source()?.run {
            source(this).buffer()
        };bufferedSource!!}.invoke()
    }

    private fun source(upstream: Source): Source {
        return object : ForwardingSource(upstream) {
            var totalBytes: Long = 0L
            var downloadSizePerSecond: Long = 0L
            var lastSecondTotalBytes: Long = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                totalBytes += if (bytesRead != -1L) bytesRead else 0L
                // noOver forces one callback at the end even inside the one-second window: on the
                // last chunk of a known length, at the end of the stream for an unknown (-1) or
                // zero length. Example: 512 of 1024 bytes gives a percent of 0.5.
                val noOver = if (bytesRead == -1L) contentLength() <= 0L else totalBytes == contentLength()
                if (validTimeDuration() || noOver) {
                    // This is the number of bytes since the previous callback. Example: totals of
                    // 300000 and then 800000 report 500000.
                    downloadSizePerSecond = if (lastSecondTotalBytes == 0L) totalBytes else totalBytes - lastSecondTotalBytes
                    lastSecondTotalBytes = totalBytes
                    // Without a length the percent is 0 until the end, then 1.
                    val percent = if (noOver) 1F else if (contentLength() > 0L) totalBytes.toFloat() / contentLength() else 0F
                    progressListener?.onProgressChanged(totalBytes, contentLength(), percent, downloadSizePerSecond)
                }
                return bytesRead
            }
        }
    }

    /**
     * Callbacks are limited to at most one per second per body.
     */
    private fun validTimeDuration(): Boolean {
        val cur = System.currentTimeMillis()
        if (cur - lastTime > 1000) {
            lastTime = cur
            return true
        }
        return false
    }

}
