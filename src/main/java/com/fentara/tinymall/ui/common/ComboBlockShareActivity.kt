package com.fentara.tinymall.ui.common

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentara.tinymall.R
import com.fentara.tinymall.app.DataBindingActivity
import com.fentara.tinymall.databinding.ActivityComboBlockShareBinding
import com.fentara.tinymall.entity.ComboBlock
import com.fentara.tinymall.util.QRCodeUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.valdarix.common.ext.load
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ImageUtil

/**
 * Shows a share card for one ComboBlock. The card drops in from above and the bottom bar rises
 * from below; the user can copy the block's link, save the card as an image, or dismiss it with a
 * reverse animation.
 */
class ComboBlockShareActivity : DataBindingActivity<ActivityComboBlockShareBinding>() {

    /**
     * Set from the launching intent in onCreate, and read by the click listeners and the layout
     * callback, so none of them may run before onCreate.
     */
    lateinit var block: ComboBlock

    override val layoutResId: Int = R.layout.activity_combo_block_share

    override fun canSwipe(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)

        // The caller must put a serializable ComboBlock under the "data" key; any other value
        // makes this cast throw.
        block = intent.getSerializableExtra("data") as ComboBlock
        contentView.host = this
        contentView.block = block

        // Each of the two placeholder characters is covered by an image span, so the text view
        // shows two icons rather than the letters.
        val sb = SpannableStringBuilder("hh")

        sb.setSpan(MidImageSpan(mContext, R.mipmap.ic_rec), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(MidImageSpan(mContext, R.mipmap.ic_rec), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvMore).append(sb)


        // View heights are only known after the first layout pass, so the off-screen start
        // positions and the entrance animation wait for this callback.
        findViewById<ConstraintLayout>(R.id.flCardContent).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {

                // The listener removes itself at once, so later layout passes do not reset the
                // positions and restart the animation.
                findViewById<ConstraintLayout>(R.id.flCardContent).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Shifting the card up by its own height and the bottom bar down by its own height
                // hides both until startAnimation brings them back to zero; for example, a 600 px
                // card starts at translationY -600.
                findViewById<ConstraintLayout>(R.id.flCardContent).translationY = -findViewById<ConstraintLayout>(R.id.flCardContent).height.toFloat()
                findViewById<ConstraintLayout>(R.id.clBottom).translationY = findViewById<ConstraintLayout>(R.id.clBottom).height.toFloat()

                // The dim background starts transparent and fades to full opacity in
                // startAnimation.
                findViewById<View>(R.id.vBg).alpha = 0F

                startAnimation()

                val bgImg = findViewById<ImageView>(R.id.ivMaterial)
                bgImg.load(block.shareImg)
                // The file work runs on the IO dispatcher, and the result is loaded into the
                // ImageView back on the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    // QR image is cached in the files dir and only generated when missing
                    val codePath = async(Dispatchers.IO) {
                        // The file name is built from the link text from "orgId=" onward, so each
                        // distinct suffix gets its own cached file; for example, "...?orgId=7"
                        // gives combo_blockorgId=7.jpg.
                        var index = block.qrCode.indexOf("orgId=")
                        val code = block.qrCode.substring(index)
                        var codeName = "combo_block$code.jpg"
                        val codePath = "${mContext.filesDir.absolutePath}${File.separator}$codeName"
                        if (!File(codePath).exists()) {
                            // Encodes the full link as a 500 by 500 image written to codePath.
                            QRCodeUtil.createQRImage(block.qrCode, 500, 500, 4, null, codePath)
                        }
                        codePath
                    }.await()
                    findViewById<ImageView>(R.id.ivBarCode).load("file://$codePath")
                }
            }
        })
    }

    /**
     * Puts the block's qrCode string on the clipboard as plain text with no label.
     */
    val copyLink = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText(null, block.qrCode));
            toast(getString(R.string.copy_ok))
        }
    }

    /**
     * The durations differ, so the bottom bar settles first (250 ms), then the background (300
     * ms), then the card (400 ms).
     */
    internal fun startAnimation() {
        findViewById<ConstraintLayout>(R.id.flCardContent).animate().translationY(0f).setDuration(400).start()
        findViewById<View>(R.id.vBg).animate().alpha(1f).setDuration(300).start()
        findViewById<ConstraintLayout>(R.id.clBottom).animate().translationY(0f).setDuration(250 ).start()
    }

    val save = object : View.OnClickListener {
        override fun onClick(v: View?) {

            // From Android Q onward the app-specific pictures directory is used; older versions
            // write under the shared external storage root.
            val parnetPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            } else {
                Environment.getExternalStorageDirectory()
            }
            val path = "${parnetPath.path}${File.separator}tiny_mall_img"
            // The bitmap is rendered synchronously on the main thread, and the returned file name
            // is shown in the toast.
            val fileName = ImageUtil.saveBitmapToFile(mContext, createShareBitmap(), path, true)
            toast(getString(R.string.save_to_path, fileName))
        }
    }

    private fun createShareBitmap(): Bitmap {
        // The bitmap takes clBg's current size, so clBg must already be laid out; a zero width or
        // height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(findViewById<ConstraintLayout>(R.id.clBg).width, findViewById<ConstraintLayout>(R.id.clBg).height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling with white first makes the transparent areas of the view come out white in the
        // saved image.
        canvas.drawColor(Color.WHITE)
        findViewById<ConstraintLayout>(R.id.clBg).draw(canvas)
        canvas.save()
        return bitmap
    }

    val cancel = object : View.OnClickListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Moving the card up by its height plus its top offset takes it fully off screen; the
        // bottom bar waits 250 ms before it slides down.
        findViewById<ConstraintLayout>(R.id.flCardContent).animate().translationY(-findViewById<ConstraintLayout>(R.id.flCardContent).height.toFloat() - findViewById<ConstraintLayout>(R.id.flCardContent).top).setDuration(300).start()
        findViewById<View>(R.id.vBg).animate().alpha(0f).setDuration(300).start()
        findViewById<ConstraintLayout>(R.id.clBottom).animate().translationY(findViewById<ConstraintLayout>(R.id.clBottom).height.toFloat()).setStartDelay(250).setDuration(250).start()

        // finish runs after 500 ms, which matches the bottom bar's 250 ms delay plus its 250 ms
        // slide. The zero transitions stop a second window animation from playing over it.
        findViewById<ConstraintLayout>(R.id.clBottom).postDelayed({
            finish()
            overridePendingTransition(0, 0);
        }, 500)
    }
}
