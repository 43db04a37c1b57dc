package org.valdarix.common.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

object UriCompat {

    fun createUri(context: Context, filePath: String?): Uri {
        return createUri(context, File(filePath))
    }

    /**
     * From API 24 the authority is the package name plus ".FileProvider", and getUriForFile throws
     * unless a provider with that authority is declared and its paths cover the file.
     */
    fun createUri(context: Context, filePath: File?): Uri {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(filePath)
        } else {
            val authority = context.applicationContext.packageName + ".FileProvider"
            FileProvider.getUriForFile(context, authority, filePath!!)
        }
    }

    /**
     * Each call from API 24 up inserts a new row whose DATA column holds the absolute path, and
     * returns that row's content Uri; the !! throws if the insert yields null.
     */
    fun createImageUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            val resolver = context.contentResolver
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        }
    }
}
