// Stand-in for org.wglin.imagepicker.ImageLoader (the image picker library), which the registry
// does not serve. The app supplies one (Glide) through ImagePicker.setImageLoader; the picker uses
// it to show its thumbnails.
package org.wglin.imagepicker;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    /** Shows the image at {@code path} (a file path) in {@code imageView}. */
    void displayImage(Context context, String path, ImageView imageView);
}
