// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

/** Where a chat was opened from: a page uri, its title, and custom information. */
public class ConsultSource {

    /** The plain chat screen shows none of it, so nothing is kept. */
    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}
