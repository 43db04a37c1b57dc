/*
 * Shows a colleague invitation card with the organisation logo, its name, a QR code built from
 * markCode and a validity text, and lets the user save the card as an image or leave. After the
 * first layout pass the card slides in from above, the bottom bar rises and the background fades
 * in; onBackPressed plays these in reverse before finishing.
 */
package com.fentara.tinymall.ui.colleague

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.king.zxing.util.CodeUtils
import com.fentara.tinymall.R
import com.fentara.tinymall.app.DataBindingActivity
import com.fentara.tinymall.databinding.ActivityColleagueInviteShareBinding
import com.fentara.tinymall.entity.ColleagueInviteShareEntity
import kotlinx.android.synthetic.main.activity_colleague_invite_share.*
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ImageUtil
import org.wglin.imagepicker.DensityUtils
import java.io.File

/**
 * 同事邀请-二维码分享页面
 */
class ColleagueInviteShareActivity :
    DataBindingActivity<ActivityColleagueInviteShareBinding>() {

    override fun canSwipe(): Boolean = false

    override val layoutResId: Int
        get() = R.layout.activity_colleague_invite_share

    val save = View.OnClickListener {
        // From Android Q the app's own pictures directory is used; earlier versions write under
        // the external storage root.
        val savePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
        } else {
            Environment.getExternalStorageDirectory().path
        }

        // The file goes to tiny_mall_img under the chosen directory, and the returned path is
        // shown in a toast.
        val path = ImageUtil.saveBitmapToFile(
                mContext, createShareBitmap(), "$savePath${File.separator}tiny_mall_img", true
        )
        toast(getString(R.string.save_to_path, path))
    }

    val cancel = View.OnClickListener {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.host = this
        // A missing extra or one of another type makes this cast throw.
        val shareBean = intent.getSerializableExtra("data") as ColleagueInviteShareEntity
        // The QR side is 110 dp turned into pixels for the screen density.
        val qrCodeBitmap = CodeUtils.createQRCode(
                shareBean.markCode, DensityUtils.dp2px(mContext, 110F)
        )

        Glide.with(this).load(shareBean.orgLogo)
                .placeholder(R.drawable.ic_company_white)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(ivCompany)

        tvCompany.text = shareBean.orgName

        ivQRCode.setImageBitmap(qrCodeBitmap)
        tvQRCodeValidPeriod.text = getString(
                R.string.date_period, shareBean.failTime
        )

        //监听布局
        llCardContent.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        // Removed first so the setup runs only once; later layout passes would
                        // otherwise reset the offsets during the animation.
                        llCardContent.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)

                        // Heights are known only after layout, so a 600 px card starts at
                        // translationY -600, fully above its place.
                        llCardContent.translationY = -llCardContent.height.toFloat()
                        clBottom.translationY = clBottom.height.toFloat()
                        vBg.alpha = 0F

                        startEnterAnimator()
                    }
                }
        )
    }

    private fun startEnterAnimator() {
        llCardContent.animate().translationY(0F).setDuration(400).start()
        clBottom.animate().translationY(0F).setDuration(300).start()
        vBg.animate().alpha(1F).setDuration(250).start()
    }

    /**
     * Lifts the card by its height plus its top so it clears the top of the screen: height 600 and
     * top 200 give -800.
     */
    override fun onBackPressed() {
        //退出动画
        llCardContent.animate().translationY(
                -llCardContent.height.toFloat() - llCardContent.top
        ).setDuration(300).start()
        vBg.animate().alpha(0F).setDuration(300).start()
        clBottom.animate().translationY(clBottom.height.toFloat()).setDuration(250).start()

        // The 500 ms delay outlasts the longest 300 ms exit animation; 0, 0 turns off the window
        // transition.
        clBottom.postDelayed({
            finish()
            overridePendingTransition(0, 0)
        }, 500)
    }

    private fun createShareBitmap(): Bitmap {
        // The bitmap takes clBg's current size, so clBg must already be laid out; the white fill
        // keeps transparent areas from being saved as transparent.
        val saveBitmap = Bitmap.createBitmap(clBg.width, clBg.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(saveBitmap)
        canvas.drawColor(Color.WHITE)
        clBg.draw(canvas)
        canvas.save()
        return saveBitmap
    }

}
