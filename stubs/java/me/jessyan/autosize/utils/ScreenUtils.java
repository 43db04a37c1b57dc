// Stand-in for me.jessyan.autosize.utils.ScreenUtils (AndroidAutoSize), which the registry does
// not serve. Only the status bar height is used by the app.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Height in pixels of the system status bar, read from the platform's dimension resource. */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }
}
