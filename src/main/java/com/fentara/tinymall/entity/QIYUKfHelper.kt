package com.fentara.tinymall.entity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.fentara.tinymall.R
import com.fentara.tinymall.app.GlideUnicornImageLoader
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo

/**
 * The app's access to the customer-service chat SDK (com.qiyukf.unicorn): configured once in
 * App.onCreate, started after the privacy check, told who is logged in, and asked to open the chat.
 */
object QIYUKfHelper {

    /**
     * The app key the chat service issued for this app.
     */
    private const val APP_KEY = "<qiyu-app-key>"

    /**
     * The extra the chat service's notification puts on the intent it opens the app with.
     */
    private const val EXTRA_NOTIFY_CONTENT = "com.qiyukf.nim.EXTRA.NOTIFY_CONTENT"

    /**
     * Configures the SDK with the app key and Glide as its image loader; nothing connects until
     * initSdk.
     */
    fun init(context: Context) {
        Unicorn.config(context, APP_KEY, YSFOptions(), GlideUnicornImageLoader(context))
    }

    /**
     * Starts the SDK configured by init.
     */
    fun initSdk() {
        Unicorn.initSdk()
    }

    /**
     * Tells the chat service who the stored user is, so the staff sees the name and avatar. Does
     * nothing while no user is stored.
     */
    fun setUserInfo() {
        val user = UserHelper.user ?: return
        val info = YSFUserInfo()
        info.userId = user.userId
        // The SDK takes the user's details as a JSON array of key/value items.
        info.data = Gson().toJson(
            listOf(
                mapOf("key" to "real_name", "value" to user.nickname),
                mapOf("key" to "avatar", "value" to user.avatar)
            )
        )
        Unicorn.setUserInfo(info)
    }

    /**
     * Forgets the logged-in user on the chat service.
     */
    fun logoutKf() {
        Unicorn.logout()
    }

    /**
     * Opens the chat screen.
     */
    fun openKfChat(context: Context) {
        val title = context.getString(R.string.kf)
        Unicorn.openServiceActivity(context, title, ConsultSource(null, title, null))
    }

    /**
     * Opens the chat when the app was started from the chat service's notification, and removes
     * the extra so it opens only once.
     */
    fun openKfChatFromNotification(activity: Activity, intent: Intent) {
        if (intent.hasExtra(EXTRA_NOTIFY_CONTENT)) {
            intent.removeExtra(EXTRA_NOTIFY_CONTENT)
            openKfChat(activity)
        }
    }

    /**
     * Adds the listener when add is true, removes it otherwise.
     */
    fun addUnreadCountChangeListener(listener: UnreadCountChangeListener, add: Boolean) {
        Unicorn.addUnreadCountChangeListener(listener, add)
    }
}
