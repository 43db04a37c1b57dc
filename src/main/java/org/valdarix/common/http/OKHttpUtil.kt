/*
 * Builds one shared OkHttpClient, plus a second client that reports download progress. The base
 * client takes the interceptors queued in CommonHttpConfig when the singleton is first created and
 * then clears that queue, so interceptors added later never reach it. The progress client is
 * derived from the base client, so it shares its settings, and is built once and reused.
 */
package org.valdarix.common.http

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.http.response.ProgressResponseListener
import org.valdarix.common.http.response.ResponseProgressInterceptor

class OKHttpUtil private constructor(){

    companion object {

        val util: OKHttpUtil get() = Holder.util

        fun getClientWithProgressListener(l: ProgressResponseListener): OkHttpClient {
            // The first call builds the client with a progress interceptor for l; later calls keep
            // that client and swap l into its interceptor, so only the most recent listener
            // receives progress.
            if (util.responseProgressOkHttpClient == null) {
                util.responseProgressOkHttpClient =
                        util.okHttpClient.newBuilder()
                                .addNetworkInterceptor(ResponseProgressInterceptor(l))
                                .build()
                return util.responseProgressOkHttpClient!!
            }

            val interceptors = util.responseProgressOkHttpClient!!.networkInterceptors
            for (interceptor in interceptors) {
                if (interceptor is ResponseProgressInterceptor) {
                    interceptor.setProgressListener(l)
                }
            }
            return util.responseProgressOkHttpClient!!
        }

    }

    val okHttpClient: OkHttpClient
    private var responseProgressOkHttpClient: OkHttpClient? = null

    private object Holder {
        var util = OKHttpUtil()
    }

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger{
            override fun log(message: String) {

            }

        })
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        if (CommonHttpConfig.getInterceptors() != null) {
            for (interceptor in CommonHttpConfig.getInterceptors()!!) {
                interceptor?.let {
                    clientBuilder.addInterceptor(it)
                }
            }
            CommonHttpConfig.getInterceptors()?.clear()
            CommonHttpConfig.setInterceptors(null)
        }
        // Logging is added after the configured interceptors; the cache is capped at 72480800
        // bytes in a NetWorkCache folder of the external cache dir, with a 60-second connect
        // timeout and 20-second read and write timeouts.
        clientBuilder.addInterceptor(httpLoggingInterceptor).retryOnConnectionFailure(true)
        okHttpClient = clientBuilder
                .connectTimeout(60, TimeUnit.SECONDS)
                .cache(Cache(File(AbstractBaseApp.mContext?.externalCacheDir, "NetWorkCache"), 72480800L) )
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()

    }

}
