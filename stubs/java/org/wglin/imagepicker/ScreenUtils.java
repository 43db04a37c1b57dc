// Stand-in for org.wglin.imagepicker.ScreenUtils (the image picker library), which the registry
// does not serve.
package org.wglin.imagepicker;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width in pixels of the screen the context's resources describe. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
