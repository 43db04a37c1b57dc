/*
 * Wraps each response body in a ProgressResponseBody, so reading the body reports progress to the
 * current listener.
 */
package org.valdarix.common.http.response

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Description: 拦截器
 */
class ResponseProgressInterceptor(private var progressListener: ProgressResponseListener?): Interceptor {

    fun setProgressListener(progressListener: ProgressResponseListener?) {
        this.progressListener = progressListener
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The listener is captured as the response passes through, so a later setProgressListener
        // call affects only responses that come after it.
        return response.newBuilder().let {
            it.body(ProgressResponseBody(response.body, progressListener))
            it.build()
        }
    }

}
