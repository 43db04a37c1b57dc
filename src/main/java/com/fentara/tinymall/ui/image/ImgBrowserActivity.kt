/*
 * Shows the images in a stored block's headUpList one at a time in a full-screen viewer, with
 * previous and next buttons that cycle through them. onCreate loads the block, builds the view
 * tree in code, and starts prepareThumb, which decodes small bitmaps for every image on an IO
 * coroutine into headUpThumb. Button taps change index, show the cached thumbnail over the
 * zoomable view at once, and post a debounced message 20 to mHandler. readImage then loads the
 * full file for index into leftView, with the thumbnail as a preview. index, min and headUpThumb
 * are the state shared by these paths.
 */
package com.fentara.tinymall.ui.image

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.fentara.tinymall.R
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.widget.ImageSource
import com.fentara.tinymall.widget.SubsamplingScaleImageView

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.valdarix.common.ext.dp
import org.valdarix.common.ext.log
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ScreenUtil
import org.valdarix.common.utils.UriCompat
import org.valdarix.common.widget.FitWindowFrameLayout

class ImgBrowserActivity : AppCompatActivity() {
    private var contentParent: View? = null
    private var imageContainer: LinearLayout? = null
    private var dividerView: View? = null
    private var leftParent: FrameLayout? = null
    private var leftView: SubsamplingScaleImageView? = null
    private var rightParent: FrameLayout? = null
    private var rightView: SubsamplingScaleImageView? = null
    private var leftThumbView: ImageView? = null
    private var rightThumbView: ImageView? = null
    private var leftPreBitmap: Bitmap? = null
    private var rightPreBitmap: Bitmap? = null
    private var leftNextBitmap: Bitmap? = null
    private var rightNextBitmap: Bitmap? = null
    private var mHandler: MyHandler? = null
    /**
     * Keyed by position in headUpList. It is concurrent because the IO coroutine in prepareThumb
     * writes it while click handlers and readImage read it on the main thread. A key stays absent
     * while its thumbnail is still loading or if it failed to load.
     */
    private var headUpThumb = ConcurrentHashMap<Int, Bitmap>()
    private val headDownThumb = HashMap<Int, Bitmap>()

    private var blockInfo: BlockEntity? = null

    /**
     * Number of headUpList entries, set once in onCreate. index stays within 0 until min by
     * wrapping in the button handlers.
     */
    private var min: Int = 0
    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both blockId and the user id are asserted non-null, so a missing extra or no logged-in
        // user throws here instead of reaching the not-found toast.
        val blockId = intent.getStringExtra("blockId")
        val blockInfo = DB.getBLockById(blockId!!, UserHelper.getUserId()!!)
        this.blockInfo = blockInfo
        if (blockInfo == null) {
            toast(R.string.block_info_not_found)
            finish()
            return
        }

        // Captured once, so the cycling range does not change while the activity is open.
        min = blockInfo.headUpList!!.size

        mHandler = MyHandler(this)
        createContentView()
        // requestWindowFeature must run before setContentView or Android throws, which is why it
        // sits between building the views and attaching them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.navigationBarColor = Color.WHITE
        setContentView(contentParent)
        // Runs after setContentView so the thumbnail view is attached and will get a layout pass.
        prepareThumb()
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createContentView() {
        // Portrait screens stack the image panes vertically and landscape screens place them side
        // by side; onConfigurationChanged later flips this value.
        val orientation =
            if (ScreenUtil.getScreenHeight(this) > ScreenUtil.getScreenWidth(this)) {
                LinearLayout.VERTICAL
            } else {
                LinearLayout.HORIZONTAL
            }
        contentParent = FitWindowFrameLayout(this).apply {

            imageContainer = LinearLayout(this@ImgBrowserActivity).apply {
                this.orientation = orientation
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(Color.WHITE)
                leftParent = FrameLayout(this@ImgBrowserActivity).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            weight = 1F
                        }
                    // leftView and leftThumbView share the same FrameLayout and both fill it. The
                    // thumbnail is added second, so it draws on top and hides leftView until it is
                    // made invisible.
                    leftView = SubsamplingScaleImageView(this@ImgBrowserActivity).apply {
                        setTitle("")
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        this.setUseInGalleries(false)
                        setOnImageEventListener(object :
                            SubsamplingScaleImageView.OnImageEventListener {
                            override fun onReady() {
                            }

                            // Once the full image is decoded, the thumbnail overlay is hidden so
                            // the zoomable image shows through.
                            override fun onImageLoaded() {
                                leftThumbView?.visibility = View.INVISIBLE
                            }

                            override fun onPreviewLoadError(e: java.lang.Exception?) {
                            }

                            override fun onImageLoadError(e: java.lang.Exception?) {
                            }

                            override fun onTileLoadError(e: java.lang.Exception?) {
                            }

                            override fun onPreviewReleased() {
                            }

                        })
                    }.also {
                        addView(it)
                    }

                    leftThumbView = ImageView(this@ImgBrowserActivity).apply {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }.also {
                        addView(it)
                    }
                }.also {
                    addView(it)
                }
            }.also { addView(it) }

            // Floating control bar, 60dp tall and vertically centred over the images: previous
            // button, a weighted SeekBar, then next button.
            LinearLayout(this@ImgBrowserActivity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 60.dp.toInt()
                ).apply { gravity = Gravity.CENTER_VERTICAL }
                ImageView(this@ImgBrowserActivity).apply {
                    setImageResource(R.mipmap.ic_previouspage)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    layoutParams = LinearLayout.LayoutParams(60.dp.toInt(), 60.dp.toInt()).apply {
                        leftMargin = 20.dp.toInt()
                    }
                    setOnClickListener {
                        // Wraps backwards: with min = 3, index 0 becomes -1 and is reset to 2.
                        --index
                        if (index < 0) {
                            index = min - 1
                        }
                        // leftView is told not to draw and the cached thumbnail is shown at once,
                        // so the user sees the new page before the full image loads.
                        leftView?.setNotDraw(true)
                        leftView?.invalidate()
                        leftThumbView?.setImageBitmap(headUpThumb[index])
                        leftThumbView?.visibility = View.VISIBLE
                       log("Time:${System.currentTimeMillis()}")
                        // Removing any pending message 20 before posting a new one 220 ms later
                        // debounces rapid taps. Five quick taps yield a single message, 220 ms
                        // after the last tap.
                        mHandler?.removeMessages(20)
                        mHandler?.sendEmptyMessageDelayed(20, 220)
                    }
                }.also { addView(it) }
                SeekBar(this@ImgBrowserActivity).apply {
                    // Progress 0 to 1000 maps to leftParent's weight: progress 250 gives weight
                    // 0.75 and progress 1000 gives 0. The bar starts at 500 and is hidden.
                    max = 1000
                    progress = 500
                    visibility = View.INVISIBLE
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 60.dp.toInt()
                    ).apply { weight = 1F }
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            leftParent?.apply {
                                (layoutParams as LinearLayout.LayoutParams).apply {
                                    weight = 1f - progress.toFloat() / 1000f
                                }
                                // Reassigning the same LayoutParams object makes the parent run a
                                // new layout pass, which applies the mutated weight.
                                layoutParams = layoutParams
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {}

                    })
                }.also { addView(it) }
                ImageView(this@ImgBrowserActivity).apply {
                    setImageResource(R.mipmap.ic_nex)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    layoutParams = LinearLayout.LayoutParams(60.dp.toInt(), 60.dp.toInt()).apply {
                        rightMargin = 20.dp.toInt()
                    }
                    setOnClickListener {
                        ++index
                        // Wraps forwards: with min = 3, index 2 becomes 3, equals min, and resets
                        // to 0.
                        if (index == this@ImgBrowserActivity.min) index = 0
                        leftView?.setNotDraw(true)
                        leftView?.invalidate()
                        leftThumbView?.setImageBitmap(headUpThumb[index])
                        leftThumbView?.visibility = View.VISIBLE
                        mHandler?.removeMessages(20)
                        mHandler?.sendEmptyMessageDelayed(20, 220)
                    }
                }.also { addView(it) }
            }.also { addView(it) }

            ImageView(this@ImgBrowserActivity).apply {
                setImageResource(R.mipmap.ic_back)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                layoutParams = FrameLayout.LayoutParams(
                    44.dp.toInt(), 44.dp.toInt()
                )
                setOnClickListener {
                    finish()
                }
            }.also { addView(it) }

            TextView(this@ImgBrowserActivity).apply {
                // blockInfo was already checked non-null in onCreate before this runs; the
                // fallback keeps the text empty in any other case.
                text = blockInfo?.blockNo ?: ""
                textSize = 18f
                setTextColor(Color.parseColor("#333333"))
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 44.dp.toInt()
                ).apply { gravity = Gravity.CENTER_HORIZONTAL }
            }.also { addView(it) }


        }
    }

    /**
     * Hides the thumbnail overlay and gives leftView the full file for index, passing the stored
     * width and height with the URI. The cached thumbnail is passed as a preview when headUpThumb
     * already holds one, otherwise null.
     */
    fun readImage() {
        log("task running")
        leftThumbView?.visibility = View.GONE
        if (leftView != null) {
            leftView!!.setImage(
                ImageSource.uri(UriCompat.createUri(this, File(blockInfo!!.headUpList!![index].appFilePath))).dimensions(
                    blockInfo!!.headUpList!![index].width,
                    blockInfo!!.headUpList!![index].height
                ),
                if (headUpThumb[index] != null)
                    ImageSource.cachedBitmap(headUpThumb[index]!!)
                else null
            )

        }
    }


    /**
     * Thumbnails are sized to leftThumbView's measured width and height, which are zero until
     * layout. The work is therefore deferred to the first global layout callback.
     */
    private fun prepareThumb() {
        leftThumbView?.apply {
            viewTreeObserver?.apply {
                // Thumbnails are loaded at the thumb view's laid-out size
                addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        // The listener unregisters itself on its first call, so the thumbnail
                        // batch starts once even though global layout fires repeatedly.
                        leftThumbView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                        // Glide's submit().get() blocks until each bitmap is ready. Running on
                        // Dispatchers.IO keeps that waiting off the main thread. The images load
                        // one after another in index order.
                        GlobalScope.launch(Dispatchers.IO) {
                            log("${System.currentTimeMillis()}")
                            for (i in 0 until min)
                                // A failed load is swallowed and leaves that key missing, so the
                                // loop continues and a later readImage for that index gets a null
                                // preview.
                                try {
                                    headUpThumb[i] = Glide.with(this@ImgBrowserActivity).asBitmap()
                                        .load("file://" + this@ImgBrowserActivity.blockInfo!!.headUpList!![i].appFilePath)
                                        .submit(leftThumbView!!.width, leftThumbView!!.height).get()
                                } catch (e: Exception) {
                                }
                            // Sent once, after the whole loop, whether or not any thumbnail
                            // succeeded.
                            mHandler?.sendEmptyMessage(20)
                            log("${System.currentTimeMillis()}")
                        }
                    }

                })
            }
        }
    }


    /**
     * Runs when the activity handles a configuration change itself instead of being recreated. The
     * view tree is built only if it does not exist yet; otherwise the existing views are adjusted
     * in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (contentParent == null) {
            createContentView()
            setContentView(contentParent)
        } else {
            imageContainer?.apply {
                // Flips the current orientation instead of measuring the screen again. Each change
                // event toggles between vertical and horizontal, starting from the value chosen in
                // createContentView.
                orientation =
                    if (imageContainer?.orientation == LinearLayout.HORIZONTAL) {
                        LinearLayout.VERTICAL
                    } else {
                        LinearLayout.HORIZONTAL
                    }
            }
            dividerView?.apply {
                // Reads the orientation after the flip. Side-by-side panes get a 1dp-wide,
                // full-height divider; stacked panes get a full-width, 1dp-high one.
                layoutParams = LinearLayout.LayoutParams(
                    if (imageContainer?.orientation == LinearLayout.HORIZONTAL) {
                        1.dp.toInt()
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    },
                    if (imageContainer?.orientation == LinearLayout.HORIZONTAL) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        1.dp.toInt()
                    }
                )
            }
        }
    }


}
