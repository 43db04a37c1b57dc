package com.fentara.tinymall.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fentara.tinymall.entity.LogoutEvent
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.ui.common.LoginActivity
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.valdarix.common.db.KV
import org.valdarix.common.utils.LanguageUtil

/**
 * The interceptor of every request the app's OkHttp client sends. It adds the saved login token
 * and the chosen language as headers, and when the server answers that the session has expired it
 * logs the user out: the token is dropped, the sticky LogoutEvent(1, server message) is posted for
 * LoginActivity to show, and LoginActivity opens as the only screen.
 */
class BusinessInterceptor(context: Context) : Interceptor {

    private val context: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = KV.get("token", "")
        val builder = chain.request().newBuilder()
        if (token.isNotEmpty()) {
            builder.header(HEADER_TOKEN, token)
        }
        // "ZH" or "EN", the language the user chose, so the server answers its messages in it.
        builder.header(HEADER_LANGUAGE, LanguageUtil.getLanguage(context))
        val response = chain.proceed(builder.build())
        sessionExpiredMessage(response)?.let { onSessionExpired(token, it) }
        return response
    }

    /**
     * The server's message when this response says the session has expired (HTTP status 401, or a
     * JSON envelope whose code is 401), null otherwise. The body is only peeked, so the caller
     * still reads it whole.
     */
    private fun sessionExpiredMessage(response: Response): String? {
        if (response.code == SESSION_EXPIRED_CODE) {
            return response.message
        }
        val contentType = response.body?.contentType() ?: return null
        if (contentType.subtype != "json") {
            return null
        }
        return try {
            val json = Gson().fromJson(response.peekBody(MAX_PEEK_BYTES).string(), JsonObject::class.java)
            val code = json?.get("code")
            if (code != null && code.isJsonPrimitive && code.asJsonPrimitive.isNumber && code.asInt == SESSION_EXPIRED_CODE) {
                val msg = json.get("msg")
                if (msg != null && msg.isJsonPrimitive) msg.asString else ""
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs once per expired token: later answers for the same token find it already dropped.
     * Requests sent without a token were not logged in and are left to their callers.
     */
    private fun onSessionExpired(sentToken: String, message: String) {
        synchronized(BusinessInterceptor::class.java) {
            if (sentToken.isEmpty() || KV.get("token", "") != sentToken) {
                return
            }
            KV.delete("token")
        }
        // On the main thread, where the subscribers (a Toast, finish) may run.
        Handler(Looper.getMainLooper()).post {
            QIYUKfHelper.logoutKf()
            EventBus.getDefault().postSticky(LogoutEvent(1, message))
            context.startActivity(
                Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    companion object {
        /**
         * The header carrying the token saved in KV under "token".
         */
        const val HEADER_TOKEN = "token"

        const val HEADER_LANGUAGE = "language"

        /**
         * The code of the server's session-expired answer.
         */
        const val SESSION_EXPIRED_CODE = 401

        private const val MAX_PEEK_BYTES = 1024L * 1024L
    }
}
