package org.valdarix.common.http.response

/**
 * Description: 进度回调
 */
interface ProgressResponseListener{
    /**
     * percent is totalBytes divided by the length, as a fraction rather than 0 to 100; without a
     * length (unknown or zero) it is 0 until the body ends, then 1.
     * downloadSizePerSecond is the byte count since the previous callback.
     */
    fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, downloadSizePerSecond: Long?)
}
