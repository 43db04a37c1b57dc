// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

/** Options of the chat SDK; the app uses the defaults. */
public class YSFOptions {
    public YSFOptions() {
    }
}
