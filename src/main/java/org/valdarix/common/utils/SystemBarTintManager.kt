package org.valdarix.common.utils

import android.app.Activity

/**
 * The app's handle on the system bars of activity (their sizes through config, and tinting); the
 * work is done by the systembartint library.
 */
class SystemBarTintManager(activity: Activity) :
    com.readystatesoftware.systembartint.SystemBarTintManager(activity)
