// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Entry point of the chat SDK: configuration, the current user, opening the chat. */
public final class Unicorn {

    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    /**
     * Configures the SDK with the app's key, options and image loader. There is no service to
     * reach, so there is nothing to keep.
     */
    public static void config(Context context, String key, YSFOptions ysfOptions,
                              UnicornImageLoader loader) {
        // Nothing to configure in the stand-in.
    }

    /** Starts the SDK configured by config: there is no service to connect to. */
    public static void initSdk() {
        // Nothing to start in the stand-in.
    }

    /** Remembers who is logged in. */
    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    /** Forgets the logged-in user. */
    public static void logout() {
        userInfo = null;
    }

    /** The user set by setUserInfo, or null after logout (read by the chat screen). */
    static YSFUserInfo currentUser() {
        return userInfo;
    }

    /** Opens the chat screen titled {@code title}. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, UnicornServiceActivity.class);
        intent.putExtra(UnicornServiceActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds (add = true) or removes the listener. No message ever arrives here, so the unread
     * count stays 0 and listeners are never told of a change: there is nothing to keep.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }
}
