/*
 * Shows a share card for the BlockDetail passed in the intent extra "data". After the first layout
 * pass, it slides the card and bottom bar in, then loads the stone image and a QR code image built
 * on the IO dispatcher and cached in the app files directory. The save action renders clBg to a
 * bitmap and writes it to storage, and the copy action puts block.qrCode on the clipboard. Back
 * and cancel reverse the entrance animation before finishing.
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
import android.view.View
import android.view.ViewTreeObserver

import com.fentara.tinymall.R
import com.fentara.tinymall.app.DataBindingActivity
import com.fentara.tinymall.databinding.ActivityBlockShareBinding
import com.fentara.tinymall.entity.BlockDetail
import com.fentara.tinymall.util.QRCodeUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_block_share.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.valdarix.common.ext.load
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ImageUtil

class BlockShareActivity : DataBindingActivity<ActivityBlockShareBinding>() {

	override val layoutResId = R.layout.activity_block_share

	override fun canSwipe() = false

	lateinit var block: BlockDetail

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setSwipeBackEnable(false)
		block = intent.getSerializableExtra("data") as BlockDetail
		contentView.host = this
		contentView.block = block
		// Measured heights are needed to place the views offscreen, so this waits for layout and
		// removes itself to run only once.
		flCardContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				flCardContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
				flCardContent.translationY = -flCardContent.height.toFloat()
				clBottom.translationY = clBottom.height.toFloat()
				vBg.alpha = 0f
				startAnimation()
				ivMaterial.load(block.stoneImg)
				GlobalScope.launch(Dispatchers.Main) {
					// The QR image is generated once and reused from the files directory
					val path = async(Dispatchers.IO) {
						val qrCode = block.qrCode
						val index = block.qrCode.indexOf("orgId=")
						// The cache name is the text from "orgId=" onward, so a qrCode ending in
						// "?orgId=7" maps to "blockorgId=7.jpg".
						val fileName = qrCode.substring(index)
						val path = "block$fileName.jpg"
						val fullPath = mContext.filesDir.absolutePath + File.separator + path
						if (!File(fullPath).exists()) {
							QRCodeUtil.createQRImage(block.qrCode, 500, 500, 4, null, fullPath)
						}
						fullPath
					}.await()
					ivBarCode.load("file://$path")
				}
			}
		})
	}

	private fun createShareBitmap(): Bitmap {
		// The bitmap takes clBg's current laid-out size, so this is only meaningful after layout.
		var bitmap = Bitmap.createBitmap(clBg.width, clBg.height, Bitmap.Config.ARGB_8888)
		var canvas = Canvas(bitmap)
		// Painting white first means transparent parts of the card come out white in the saved
		// image.
		canvas.drawColor(Color.WHITE)
		clBg.draw(canvas)
		canvas.save()
		return bitmap
	}

	internal fun startAnimation() {
		flCardContent.animate().translationY(0f).setDuration(400).start()
		vBg.animate().alpha(1f).setDuration(300).start()
		clBottom.animate().translationY(0f).setDuration(250).start()
	}

	val copyLink = View.OnClickListener {
		val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		val clipData = ClipData.newPlainText(null, block.qrCode)
		clipboardManager.setPrimaryClip(clipData)
		toast(getString(R.string.copy_ok))
	}
	val save = View.OnClickListener {
		val savePath: File
		// From Android Q the app-specific Pictures directory is used; older versions write under
		// the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
		} else {
			savePath = Environment.getExternalStorageDirectory()
		}
		val fileName = ImageUtil.saveBitmapToFile(mContext, createShareBitmap(), savePath.path + File.separator + "tiny_mall_img", true)
		toast(getString(R.string.save_to_path, fileName))
	}

	val cancel = View.OnClickListener {
		onBackPressed()
	}

	// Animates the card and bottom bar out before finishing without a transition
	override fun onBackPressed() {
		// Adding top to the height moves the card fully above the screen, not just its own height
		// upward.
		flCardContent.animate().translationY(-flCardContent.height.toFloat() - flCardContent.top).setDuration(300).start()
		vBg.animate().alpha(0f).setDuration(300).start()
		clBottom.animate().translationY(clBottom.height.toFloat()).setStartDelay(250).setDuration(250).start()
		// The 500 ms delay matches the bottom bar's 250 ms delay plus 250 ms duration, and the
		// zero transitions stop a window animation from playing over it.
		clBottom.postDelayed({
			finish()
			overridePendingTransition(0, 0)
		}, 500)
	}
}
