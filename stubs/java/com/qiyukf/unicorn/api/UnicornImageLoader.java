// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Loads images for the chat screens; the app supplies one (Glide) in Unicorn.config. */
public interface UnicornImageLoader {
    /** Loads the image at uri at the given size (non-positive: original), blocking; null on failure. */
    Bitmap loadImageSync(String uri, int width, int height);

    /** Loads the image at uri at the given size (non-positive: original) and tells the listener. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
