/*
 * Shows the finished images of one block full screen, one at a time, with previous and next
 * buttons that wrap around the list. onCreate loads the block and its image records, builds the
 * whole view tree in code through createContentView, and then calls prepareThumb. prepareThumb
 * waits for the first layout, then decodes one thumbnail per image on an IO coroutine into
 * headUpThumb. A button press moves index, shows that image's thumbnail over the zoomable view at
 * once, and posts a delayed message 20 to mHandler. readImage loads the full file for index, using
 * the thumbnail as its preview, and hides the placeholder; index, min and imageQueryList are
 * shared by all of these.
 */
package com.fentara.tinymall.ui.image

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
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
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.fentara.tinymall.R
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.ImageEntity
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.widget.ImageSource
import com.fentara.tinymall.widget.SubsamplingScaleImageView
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.valdarix.common.ext.getDp
import org.valdarix.common.ext.log
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ScreenUtil
import org.valdarix.common.utils.UriCompat
import org.valdarix.common.widget.FitWindowFrameLayout

/**
 * 全屏图片查看器
 */
class ImgPreviewActivity: AppCompatActivity() {

    /**
     * Looked up in onCreate; when it is null the activity finishes before any view is built.
     */
    private var blockInfo: BlockEntity? = null
    private var contentParent: View? = null

    private var imageContainer: LinearLayout? = null
    private var leftParent: FrameLayout? = null
    private var dividerView: View? = null
    private var leftView: SubsamplingScaleImageView? = null
    /**
     * Sits on top of leftView in the same FrameLayout, so while it is VISIBLE it covers the
     * zoomable image with the thumbnail.
     */
    var leftThumbView: ImageView? = null

    /**
     * Position in imageQueryList of the image being shown; both buttons wrap it, so with min 3 it
     * cycles 0, 1, 2, 0.
     */
    private var index = 0

    private var imageQueryList: List<ImageEntity>? = null

    var mHandler: ImagePreviewHandler? = null

    /**
     * Count of loaded image records, used as the wrap bound for index and the loop bound for
     * thumbnail loading.
     */
    var min = 0

    /**
     * Thumbnails keyed by position in imageQueryList, filled off the main thread while the main
     * thread reads them. A slot whose load failed has no entry, so lookups return null.
     */
    var headUpThumb = ConcurrentHashMap<Int, Bitmap?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required here; a missing blockId or user id throws before the lookup.
        val blockID = intent.getStringExtra("blockId")!!
        val userId = UserHelper.getUserId()!!
        blockInfo = DB.getBLockById(blockID, userId)
        if(blockInfo == null){
            toast(R.string.block_info_not_found)
            finish()
            return
        }
        // The query result fixes imageQueryList for the life of the activity; min is taken from
        // its size on the next line.
        imageQueryList = DB.getImageDao().queryListByDownloadStatus(blockInfo!!.id!!, true, 3)
        min = imageQueryList!!.size
        // Created before the views so that button clicks and the thumbnail coroutine always find a
        // handler to post message 20 to.
        mHandler = ImagePreviewHandler(this)
        createContentView()
        // Window features are requested before setContentView, as Android requires them to be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.navigationBarColor = Color.WHITE

        setContentView(contentParent!!)

        // Runs after setContentView so the global layout listener fires once leftThumbView has its
        // real size.
        prepareThumb()
    }

    private fun createContentView(){
        // Portrait only when height is strictly greater, so a square screen gets the horizontal
        // layout.
        val isScreenPortrait: Boolean = ScreenUtil.getScreenHeight(this@ImgPreviewActivity) > ScreenUtil.getScreenWidth(this@ImgPreviewActivity)

        // 整体内容
        val fitWindowFrameLayout = FitWindowFrameLayout(this)
        // 图片容器
        imageContainer = LinearLayout(this).apply {
            // 竖屏时纵向排列
            orientation = if (isScreenPortrait) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.WHITE)
        }
        leftParent = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
        }

        // Zoomable full-resolution view; its title is empty and gallery use is off.
        leftView = SubsamplingScaleImageView(this).apply {
            setTitle("")
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setUseInGalleries(false)
            setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener{
                override fun onReady() {

                }

                // Once the full image has decoded, the thumbnail placeholder is hidden so the
                // sharper image shows through.
                override fun onImageLoaded() {
                    leftThumbView?.visibility = View.INVISIBLE
                }

                override fun onPreviewLoadError(e: Exception?) {

                }

                override fun onImageLoadError(e: Exception?) {

                }

                override fun onTileLoadError(e: Exception?) {

                }

                override fun onPreviewReleased() {

                }

            })
        }
        leftParent?.addView(leftView)
        //占位ImageView
        leftThumbView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        leftParent?.addView(leftThumbView)
        imageContainer?.addView(leftParent)
        fitWindowFrameLayout.addView(imageContainer)

        //底部Left
        val bottomContainer = LinearLayout(this)
        // A 60dp row holding the previous button, the hidden SeekBar and the next button.
        bottomContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.getDp().toInt()).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        val leftImageView = ImageView(this@ImgPreviewActivity).apply {
            setImageResource(R.mipmap.ic_previouspage)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layoutParams = LinearLayout.LayoutParams(60.getDp().toInt(), 60.getDp().toInt()).apply {
                leftMargin = 20.getDp().toInt()
            }
            setOnClickListener {
                // Stepping back from 0 gives -1, which wraps to the last slot; with min 3 index
                // becomes 2.
                index--
                if(index < 0){
                    index = min - 1
                }

                leftView?.setNotDraw(true)

                leftView?.invalidate()

                // A slot with no thumbnail yields null, which clears the placeholder image instead
                // of showing a stale one.
                leftThumbView?.setImageBitmap(headUpThumb[index])
                leftThumbView?.visibility = View.VISIBLE

                log("Time:${System.currentTimeMillis()}")

                // Dropping any pending message 20 before posting a new one at 220 ms means rapid
                // taps produce a single load after the last tap.
                mHandler?.removeMessages(20)
                mHandler?.sendEmptyMessageDelayed(20, 200 + 20)
            }
        }

        //SeekBar
        val mSeekBar = SeekBar(this).apply {
            // Progress runs 0 to 1000 and starts at 500, the midpoint.
            max = 1000
            setProgress(500)
            visibility = View.INVISIBLE
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.getDp().toInt()).apply {
                weight = 1f
            }
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    leftParent?.let {
                        val lp = it.layoutParams
                        (lp as LinearLayout.LayoutParams).weight = 1f - progress.toFloat()/1000
                        // The params are set back on the view so the new weight triggers a
                        // relayout.
                        it.layoutParams = lp
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            })
        }



        //底部Right
        val rightImageView = ImageView(this@ImgPreviewActivity).apply {
            setImageResource(R.mipmap.ic_nex)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layoutParams = LinearLayout.LayoutParams(60.getDp().toInt(), 60.getDp().toInt()).apply {
                rightMargin = 20.getDp().toInt()
            }
            setOnClickListener {
                // Stepping past the last slot wraps to 0; with min 3, index 2 becomes 3 and then
                // 0.
                index++

                if(index == min){
                    index = 0
                }

                leftView?.setNotDraw(true)

                leftView?.invalidate()

                leftThumbView?.setImageBitmap(headUpThumb[index])
                leftThumbView?.visibility = View.VISIBLE

                // Same debounce as the previous button: only the last tap within 220 ms leads to a
                // load.
                mHandler?.removeMessages(20)
                mHandler?.sendEmptyMessageDelayed(20, 200 + 20)
            }
        }

        bottomContainer.addView(leftImageView)
        bottomContainer.addView(mSeekBar)
        bottomContainer.addView(rightImageView)

        fitWindowFrameLayout.addView(bottomContainer)

        //顶部返回按钮
        val mBackBtn = ImageView(this).apply {
            setImageResource(R.mipmap.ic_back)
            // A 44dp square in the top-left corner of the frame, matching the 44dp height of the
            // title.
            val lp = FrameLayout.LayoutParams(44.getDp().toInt(), 44.getDp().toInt())
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layoutParams = lp
            setOnClickListener {
                this@ImgPreviewActivity.finish()
            }
        }
        fitWindowFrameLayout.addView(mBackBtn)

        val titleText = TextView(this)
        // Shows the block number centred across the top bar.
        titleText.text = blockInfo?.blockNo
        titleText.textSize = 18f
        titleText.setTextColor(Color.parseColor("#333333"))
        titleText.gravity = Gravity.CENTER
        titleText.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 44.getDp().toInt()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        fitWindowFrameLayout.addView(titleText)
        contentParent = fitWindowFrameLayout
    }

    fun readImage() {
        log("task running")
        // GONE rather than INVISIBLE, so the placeholder also stops taking part in layout.
        leftThumbView?.visibility = View.GONE

        // A block with no finished image has none to show.
        if (min == 0) return
        // Passing width and height lets the view size itself before decoding, and the cached
        // thumbnail, when present, is used as the low-resolution preview.
        leftView?.setImage(ImageSource.uri(UriCompat.createUri(this, File(imageQueryList!![index].appFilePath)))
            .dimensions(imageQueryList!![index].width, imageQueryList!![index].height), headUpThumb[index]?.let { ImageSource.cachedBitmap(it) })

    }

    private fun prepareThumb(){
        leftThumbView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removing the listener at once makes the thumbnail loading start only once, even
                // though layout passes repeat.
                leftThumbView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                // 后台预加载全部缩略图
                GlobalScope.launch(Dispatchers.IO){
                    log("${System.currentTimeMillis()}")
                    // Thumbnails load one at a time in list order, each sized to the placeholder's
                    // measured width and height.
                    for (i in 0 until min){
                        try {
                            // The submit call is followed by get, which blocks until decoding
                            // ends; this is allowed because the coroutine runs on Dispatchers.IO.
                            val bitmap = Glide.with(this@ImgPreviewActivity).asBitmap().load("file://${imageQueryList!![i].appFilePath}")
                                .submit(leftThumbView!!.width, leftThumbView!!.height).get()
                            headUpThumb[i] = bitmap
                        }catch (e: Exception){}
                    }
                    // Message 20 is sent once every slot has been tried, with no delay, the same
                    // message the buttons post.
                    mHandler?.sendEmptyMessage(20)
                    log("${System.currentTimeMillis()}")
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (contentParent != null) {
            imageContainer?.let {
                // The current orientation is flipped rather than read from newConfig, so each call
                // switches between vertical and horizontal.
                val orientation =  (if (it.orientation == LinearLayout.HORIZONTAL) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL)
                it.orientation = orientation
            }
            // The divider gets a 1dp thickness across the container's current axis and fills the
            // other axis.
            dividerView?.layoutParams = LinearLayout.LayoutParams(if (imageContainer?.orientation == LinearLayout.HORIZONTAL) 1.getDp().toInt() else ViewGroup.LayoutParams.MATCH_PARENT,
                    if (imageContainer?.orientation == LinearLayout.HORIZONTAL) ViewGroup.LayoutParams.MATCH_PARENT else 1.getDp().toInt())
        } else {
            // When no content was built yet, the full view tree is created here and set as the
            // content.
            createContentView()
            setContentView(contentParent!!)
        }
    }
}
