package com.fentara.tinymall.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream

/**
 * Makes the QR code images of the share posters.
 */
object QRCodeUtil {

    /**
     * Encodes text as a black-on-white QR code of widthPix x heightPix pixels with a quiet zone of
     * margin modules, puts logoBm in its middle when given (a fifth of the width; the high error
     * correction keeps the code readable), and writes it as a JPEG to filePath, creating the
     * folder. Returns false, writing nothing, when text is empty or encoding or writing fails.
     */
    fun createQRImage(
        text: String?,
        widthPix: Int,
        heightPix: Int,
        margin: Int,
        logoBm: Bitmap?,
        filePath: String
    ): Boolean {
        if (text.isNullOrEmpty() || widthPix <= 0 || heightPix <= 0) {
            return false
        }
        return try {
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "utf-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to margin
            )
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, widthPix, heightPix, hints)
            val pixels = IntArray(widthPix * heightPix)
            for (y in 0 until heightPix) {
                for (x in 0 until widthPix) {
                    pixels[y * widthPix + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            var bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm)
            }
            val file = File(filePath)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        } catch (e: Exception) {
            File(filePath).delete()
            false
        }
    }

    /**
     * Draws logo centred on src, scaled to a fifth of src's width with its aspect kept.
     */
    private fun addLogo(src: Bitmap, logo: Bitmap): Bitmap {
        if (logo.width <= 0 || logo.height <= 0) {
            return src
        }
        val logoWidth = src.width / 5
        val logoHeight = logoWidth * logo.height / logo.width
        val left = (src.width - logoWidth) / 2
        val top = (src.height - logoHeight) / 2
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + logoWidth, top + logoHeight), null)
        return result
    }
}
