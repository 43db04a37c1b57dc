// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

/** Who the logged-in user is, for the chat staff. */
public class YSFUserInfo {
    /** The app's user id. */
    public String userId;
    /** The user's details as a JSON array of {"key", "value"} items. */
    public String data;

    public YSFUserInfo() {
    }
}
