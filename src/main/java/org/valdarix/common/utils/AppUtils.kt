/*
 * Reads the app's own name, version name and version code from the PackageManager for the
 * context's package, and reports whether external storage is mounted. A lookup that fails with
 * NameNotFoundException prints the stack trace and falls back to null, or to 0 for the version
 * code.
 */
package org.valdarix.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment

class AppUtils private constructor() {
    init {
        // Throwing from init makes even reflective construction fail, so only the companion
        // members are usable.
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {
        fun getAppName(context: Context): String? {
            val name: String?
            try {
                val packageManager = context.packageManager
                val packageInfo =
                    packageManager.getPackageInfo(context.packageName, 0)
                // A label given as plain text has no resource (labelRes 0) and is read as it is;
                // only NameNotFoundException is caught here.
                val labelRes = packageInfo.applicationInfo!!.labelRes
                // If the plain-text label is also null, the name comes back null.
                name = if (labelRes == 0) packageInfo.applicationInfo!!.nonLocalizedLabel?.toString()
                else context.resources.getString(labelRes)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return null
            }

            return name
        }

        fun getVersionName(context: Context): String? {
            val versionName: String?
            try {
                versionName = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return null
            }

            return versionName
        }

        fun getVersionCode(context: Context): Int {
            try {
                return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // A 0 result therefore means the lookup failed, unless the package really declares 0.
            return 0
        }

        /**
         * 判断sd卡是否存在
         */
        val isSdcardExist: Boolean
            get() {
                // Only MEDIA_MOUNTED counts; storage that is mounted read-only, or in any other
                // state, gives false.
                val sdcardState = Environment.getExternalStorageState()
                return if (sdcardState == Environment.MEDIA_MOUNTED) {
                    true
                } else {
                    false
                }
            }
    }
}
