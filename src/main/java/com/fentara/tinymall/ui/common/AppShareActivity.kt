/*
 * Shows a share card for the ad and org passed in the intent, slides it in once the layout is
 * measured, and offers copying the ad's link, saving the card as an image, or dismissing it.
 * onCreate reads the extras and adds a one-shot layout listener. That listener moves the views off
 * screen, starts the entry animation, and fills in the banner, the org name and a QR image. The QR
 * image is built on an IO thread and cached in filesDir. Copying and the listener dereference ad
 * with !!, so a missing "data" extra makes them throw.
 */
package com.fentara.tinymall.ui.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentara.tinymall.R
import com.fentara.tinymall.app.DataBindingActivity
import com.fentara.tinymall.databinding.ActivityAppShareBinding
import com.fentara.tinymall.entity.AppAdEntity
import com.fentara.tinymall.entity.Org
import com.fentara.tinymall.util.QRCodeUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.valdarix.common.ext.load
import org.valdarix.common.ext.loadRoundRect
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ImageUtil

class AppShareActivity : DataBindingActivity<ActivityAppShareBinding>() {

    var ad: AppAdEntity? = null
    var org: Org? = null

    val shareToFriend = View.OnClickListener {
    }
    val shareToCircle = View.OnClickListener {

    }
    val copyLink = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has a null label and holds the raw qrCode text.
            cm.setPrimaryClip(ClipData.newPlainText(null, ad!!.qrCode))
            toast(getString(R.string.copy_ok))
        }
    }
    val save = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val bitmap = createShareBitmap()
            // On Android Q and later the image goes to the app's own Pictures directory; earlier
            // versions write under the external storage root.
            val filePath = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getExternalFilesDir(Environment.DIRECTORY_PICTURES)!! else Environment.getExternalStorageDirectory()).path
            val fileName = ImageUtil.saveBitmapToFile(mContext, bitmap, filePath + File.separator + "tiny_mall_img", true)
            toast(getString(R.string.save_to_path, fileName))
        }
    }
    val cancel = object : View.OnClickListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    }

    private fun createShareBitmap(): Bitmap {
        // The bitmap takes clBg's current size, so it must be called after layout; a zero width or
        // height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(findViewById<ConstraintLayout>(R.id.clBg).width, findViewById<ConstraintLayout>(R.id.clBg).height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling white first makes transparent parts of the layout come out white rather than
        // transparent in the saved file.
        canvas.drawColor(Color.WHITE)
        findViewById<ConstraintLayout>(R.id.clBg).draw(canvas)
        canvas.save()
        return bitmap
    }

    override val layoutResId: Int get() {
        return R.layout.activity_app_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.setHost(this)
        // Each extra is null when its key is absent.
        ad = intent.getParcelableExtra<AppAdEntity>("data")
        org = intent.getParcelableExtra<Org>("org")
        // The two placeholder characters are each covered by an image span, so tvMore gains two
        // icons instead of text.
        val ssb = SpannableStringBuilder("hh")
        ssb.setSpan(MidImageSpan(mContext, R.mipmap.ic_rec), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(MidImageSpan(mContext, R.mipmap.ic_rec), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvMore).append(ssb)

        // Heights are zero until the first layout pass, so the off-screen offsets can only be
        // computed inside this listener.
        findViewById<ConstraintLayout>(R.id.flCardContent).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Removing the listener first makes it run once; a later layout would otherwise
                // reset the offsets and restart the animation.
                findViewById<ConstraintLayout>(R.id.flCardContent).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A card 600px tall gets translationY -600, placing it fully above its laid-out
                // spot; the bottom bar is pushed down by its own height.
                findViewById<ConstraintLayout>(R.id.flCardContent).translationY = -findViewById<ConstraintLayout>(R.id.flCardContent).height.toFloat()
                findViewById<ConstraintLayout>(R.id.clBottom).translationY = findViewById<ConstraintLayout>(R.id.clBottom).height.toFloat()
                findViewById<View>(R.id.vBg).alpha = 0f
                startAnimation()

                findViewById<ImageView>(R.id.ivAd).loadRoundRect(ad!!.bannerImg!!)
                findViewById<TextView>(R.id.tvOrgName).text = org!!.orgName
                // The path is computed on the IO thread and awaited, then load runs back on the
                // main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    findViewById<ImageView>(R.id.ivBarCode).load("file://" + async(Dispatchers.IO) {

                        // The QR image is cached in the files dir, named after the orgId part of the link
                        val qrCode = ad!!.qrCode!!
                        // If "orgId=" is missing, index is -1 and substring throws. For
                        // "...?orgId=42" the file name becomes "apporgId=42.jpg".
                        val index = qrCode.indexOf("orgId=")
                        val orgIdPart = qrCode.substring(index)
                        val fileName = "app" + orgIdPart + ".jpg"
                        val picPath = mContext.filesDir.absolutePath + File.separator + fileName

                        val file = File(picPath)
                        // The QR image is generated only when no file with that name exists yet;
                        // later opens reuse the cached file.
                        if (!file.exists()) {
                            QRCodeUtil.createQRImage(ad!!.qrCode, 500, 500, 4, null, picPath)
                        }
                        return@async picPath

                    }.await())


                }
            }

        })


    }

    /**
     * 当布局加载完成后开始动画
     */
    fun startAnimation() {
        // The three animations start together and finish at 400, 300 and 250 ms.
        findViewById<ConstraintLayout>(R.id.flCardContent).animate().translationY(0f).setDuration(400).start()
        findViewById<View>(R.id.vBg).animate().alpha(1f).setDuration(300).start()
        findViewById<ConstraintLayout>(R.id.clBottom).animate().translationY(0f).setDuration(250).start()
    }

    override fun onBackPressed() {
        // Adding top to the height lifts the card past the screen edge; with height 600 and top
        // 200 it ends at -800.
        findViewById<ConstraintLayout>(R.id.flCardContent).animate().translationY(-findViewById<ConstraintLayout>(R.id.flCardContent).height.toFloat() - findViewById<ConstraintLayout>(R.id.flCardContent).top).setDuration(300).start()
        findViewById<View>(R.id.vBg).animate().alpha(0f).setDuration(300).start()
        findViewById<ConstraintLayout>(R.id.clBottom).animate().translationY(findViewById<ConstraintLayout>(R.id.clBottom).height.toFloat()).setStartDelay(250).setDuration(250).start()
        // The bottom bar finishes at 250 + 250 = 500 ms, so finishing after 500 ms lets every exit
        // animation end first. overridePendingTransition(0, 0) suppresses the window's own close
        // transition.
        findViewById<ConstraintLayout>(R.id.clBottom).postDelayed({
            finish()
            overridePendingTransition(0, 0)
        }, 500)
    }

    override fun canSwipe(): Boolean {
        return false
    }
}
