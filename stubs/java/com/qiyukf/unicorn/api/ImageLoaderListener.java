// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Told when an UnicornImageLoader.loadImage finishes. */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
