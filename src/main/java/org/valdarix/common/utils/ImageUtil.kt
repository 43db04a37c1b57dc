package org.valdarix.common.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Request
import org.valdarix.common.http.OKHttpUtil
import org.valdarix.common.http.response.ProgressResponseListener

object ImageUtil {

    /** Downloads still running, by URL, so cancelCall can stop them. */
    private val runningCalls = ConcurrentHashMap<String, Call>()

    /**
     * Saves bitmap as a JPEG file in the folder dir (made if missing) and returns the file's path,
     * or "" when it could not be written. With notifyGallery the media scanner is told of the file,
     * so it shows in the gallery.
     */
    fun saveBitmapToFile(context: Context, bitmap: Bitmap, dir: String, notifyGallery: Boolean): String {
        val folder = File(dir)
        if (!folder.exists() && !folder.mkdirs()) return ""
        val file = File(folder, "IMG_${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw IOException("compress failed")
                out.flush()
            }
            if (notifyGallery) {
                MediaScannerConnection.scanFile(
                    context.applicationContext, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null
                )
            }
            file.absolutePath
        } catch (e: IOException) {
            file.delete()
            ""
        }
    }

    /**
     * Downloads url into dir/fileName (dir is made if missing) and returns the file's path. The
     * download reports its progress to l. Blocks the calling thread; throws IOException when the
     * download fails, answers other than 2xx, or is cancelled by cancelCall. A partly written file
     * is removed.
     */
    @Throws(IOException::class)
    fun downloadImageFile(url: String, fileName: String, l: ProgressResponseListener, dir: String): String {
        val folder = File(dir)
        if (!folder.exists() && !folder.mkdirs()) throw IOException("Cannot create $dir")
        val target = File(folder, fileName)
        val part = File(folder, "$fileName.part")
        val call = OKHttpUtil.getClientWithProgressListener(l).newCall(Request.Builder().url(url).build())
        runningCalls[url] = call
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                val body = response.body ?: throw IOException("Empty body for $url")
                body.byteStream().use { input ->
                    FileOutputStream(part).use { output -> input.copyTo(output) }
                }
            }
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) throw IOException("Cannot write ${target.path}")
            return target.absolutePath
        } catch (e: IOException) {
            part.delete()
            throw e
        } finally {
            runningCalls.remove(url, call)
        }
    }

    /**
     * Cancels the running download of url, if there is one; its downloadImageFile then throws.
     */
    fun cancelCall(url: String?) {
        if (url == null) return
        runningCalls.remove(url)?.cancel()
    }

    /**
     * The path of a readable file holding the image at uri (as a picker or the gallery returns
     * it): the file itself for file: uris and for media whose file can be read, otherwise a copy
     * made in the app's cache. Null when uri is null or cannot be read.
     */
    fun getImageAbsolutePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        dataColumn(context, uri)?.let { path ->
            if (File(path).canRead()) return path
        }
        return copyToCache(context, uri)
    }

    @Suppress("DEPRECATION")
    private fun dataColumn(context: Context, uri: Uri): String? = try {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
    } catch (e: Exception) {
        // Providers that are not media stores may not know the column.
        null
    }

    private fun copyToCache(context: Context, uri: Uri): String? = try {
        val extension = context.contentResolver.getType(uri)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "jpg"
        val folder = File(context.cacheDir, "picked_images").apply { mkdirs() }
        val file = File(folder, "IMG_${System.currentTimeMillis()}.$extension")
        val input = context.contentResolver.openInputStream(uri)
        if (input == null) {
            null
        } else {
            input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
            file.absolutePath
        }
    } catch (e: Exception) {
        null
    }
}
