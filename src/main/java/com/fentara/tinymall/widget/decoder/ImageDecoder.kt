/*
 * Turns a Uri into a Bitmap using a Context; failures throw Exception.
 */
package com.fentara.tinymall.widget.decoder

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

interface ImageDecoder {
    @Throws(Exception::class)
    fun decode(context: Context, uri: Uri): Bitmap
}
