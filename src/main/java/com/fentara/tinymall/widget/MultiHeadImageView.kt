/*
 * Builds one rounded-corner picture from two to four images loaded by Glide, and shows it as this
 * view's content. The first measure, or a call to load, runs prepareResource. It picks a layout
 * from how many sources are set, loads each image at once on the IO dispatcher, and paints them
 * into a pooled composite that sits 4 px inside each edge. onResourceReady then rounds that
 * composite's corners in two passes, stores the result in bitmap under a lock and sets
 * onResourceReady, so onDraw stops painting the plain gray placeholder. The builds counter ties
 * each composite to the call that started it, so only the newest one is shown.
 */
package com.fentara.tinymall.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.fentara.tinymall.R
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.ext.dp

/**
 * Draws nothing of its own until a composite is ready; the four sources come from the resourceA to
 * resourceD XML attributes or from load.
 */
class MultiHeadImageView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    View(context, attr) {

    /**
     * Sources handed to Glide's load: A and B give the two-image layout, C adds a third image and
     * D a fourth. The setters only store the value, so changing one does not start a new build.
     */
    var resourceARes: String? = null
        set(value) {
            field = value
        }
    var resourceBRes: String? = null
        set(value) {
            field = value
        }
    var resourceCRes: String? = null
        set(value) {
            field = value
        }
    var resourceDRes: String? = null
        set(value) {
            field = value
        }

    /**
     * Size recorded at the first measure. w stays 0 until then, which stops prepareResource from
     * starting a build, and later measures never update it.
     */
    var w = 0
    var h = 0

    /**
     * Final rounded image that onDraw paints; only a build that is still the newest when it
     * finishes replaces it.
     */
    var bitmap: Bitmap? = null
    /**
     * Blank fallback for a two-image slot whose load throws, sized bigWidth by smallWidth so it
     * fills that slot exactly. Being blank, it lets the #f5f5f5 fill show through.
     */
    var bigHolder: Bitmap? = null

    /**
     * Blank square fallback, smallWidth on each side, for any slot in the three- and four-image
     * layouts.
     */
    var smallHolder: Bitmap? = null

    /**
     * Set once the first composite is stored and never cleared, so during a newer build the
     * previous image stays on screen until that build finishes.
     */
    var onResourceReady = false

    /**
     * Held while the final image is drawn and stored, so two builds that finish together cannot
     * interleave their check of builds with their write to bitmap.
     */
    private val BITMAP_DRAWABLE_LOCK: ReentrantLock = ReentrantLock()

    /** Counts the builds started, so only the last one's composite is shown. */
    @Volatile
    private var builds = 0

    /**
     * Reads each source attribute only when it is present and leaves the others null; the typed
     * array is recycled after all four are read.
     */
    init {
        if (null != attr) {
            val array =
                this.context.obtainStyledAttributes(attr, R.styleable.MultiHeadImageView)
            if (array.hasValue(R.styleable.MultiHeadImageView_resourceA)) {
                resourceARes = array.getString(R.styleable.MultiHeadImageView_resourceA)
            }
            if (array.hasValue(R.styleable.MultiHeadImageView_resourceB)) {
                resourceBRes = array.getString(R.styleable.MultiHeadImageView_resourceB)
            }
            if (array.hasValue(R.styleable.MultiHeadImageView_resourceC)) {
                resourceCRes = array.getString(R.styleable.MultiHeadImageView_resourceC)
            }
            if (array.hasValue(R.styleable.MultiHeadImageView_resourceD)) {
                resourceDRes = array.getString(R.styleable.MultiHeadImageView_resourceD)
            }
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // w doubles as a one-shot flag. Only the first measure records the size and starts the
        // build, picking up any sources that load set before then, so a later resize keeps the old
        // size.
        if (this.w == 0) {
            this.w = measuredWidth
            this.h = measuredHeight
            prepareResource()
        }
    }

    @SuppressLint("CheckResult")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A flat #f8f8f8 fill stands in until the first composite arrives; by then bitmap is
        // non-null, because onResourceReady stores it before setting the flag.
        if (!onResourceReady) {
            canvas.drawColor(Color.parseColor("#f8f8f8"))
        } else {
            canvas.drawBitmap(bitmap!!, 0f, 0f, null)
        }
    }


    /**
     * Runs on the caller's thread only up to the launch. All loading and drawing happen in a
     * coroutine, and the result reaches the view through onResourceReady.
     */
    private fun prepareResource() {
        // Does nothing without an A or B source, or before the view is measured, and in that case
        // builds is left unchanged.
        if (resourceARes != null || resourceBRes != null) {
            val w = this.w
            if (w != 0) {
                // Taken before any loading, so each later call gets a larger number and every
                // older build becomes stale.
                val build = ++builds
                val spacing = 4f
                // Total horizontal/vertical inset of the composed image (spacing on both sides)
                val inset = 8
                // Two images by default, plus one for each of C and D that is set.
                var count = 2
                if (resourceCRes != null) {
                    count++
                }
                if (resourceDRes != null) {
                    count++
                }

                // Slot sizes for 4 px gaps: with w = 200, bigWidth = 192 and smallWidth = (200 -
                // 12) / 2 = 94, so two small slots plus the gap between them span 94 + 4 + 94 =
                // 192, the same as bigWidth.
                val bigWidth = (w - 2f * spacing)
                val smallWidth = (w - 3f * spacing) / 2f

                // Created only by the first build after measuring, and kept even if the sources or
                // the layout change later.
                if (bigHolder == null) {
                    bigHolder = Bitmap.createBitmap(
                        bigWidth.toInt(),
                        smallWidth.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                }

                if (smallHolder == null) {
                    smallHolder = Bitmap.createBitmap(
                        smallWidth.toInt(),
                        smallWidth.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                }

                if (count == 2) {
                    // Two images stacked vertically, each spanning the full width
                    GlobalScope.launch {
                        // Both loads start together on the IO dispatcher; submit(...).get() blocks
                        // that worker until Glide delivers a center-cropped bitmap of exactly the
                        // slot size, or throws.
                        val asyncA = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceARes)
                                    .submit(
                                        bigWidth.toInt(),
                                        smallWidth.toInt()
                                    ).get()
                            } catch (e: Exception) {
                                // A failed load yields the blank holder, so awaiting this slot
                                // does not throw and the layout still draws.
                                bigHolder!!
                            }
                        }
                        val asyncB = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceBRes)
                                    .submit(
                                        bigWidth.toInt(),
                                        smallWidth.toInt()
                                    ).get()
                            } catch (e: Exception) {
                                bigHolder!!
                            }
                        }
                        // Waiting for both before drawing means the composite appears only once
                        // every slot has either its image or its fallback.
                        val bitmapA = asyncA.await()
                        val bitmapB = asyncB.await()

                        // The composite is w - 8 by h - 8, the area inside the 4 px border, and
                        // onResourceReady later places its top-left corner at (4, 4). For a 200 by
                        // 200 view the second row ends at 98 + 94 = 192, so the rows fill it
                        // exactly.
                        Glide.get(context).bitmapPool.let { pool ->
                            pool.get(
                                this@MultiHeadImageView.w - inset,
                                h - inset,
                                Bitmap.Config.RGB_565
                            ).let {
                                Canvas(it).apply {
                                    // The fill goes down first, so the gaps between slots show
                                    // #f5f5f5.
                                    drawColor(Color.parseColor("#f5f5f5"))
                                    drawBitmap(bitmapA, 0f, 0f, null)
                                    // The second image goes one row down, at y = smallWidth +
                                    // spacing, which is 98 when w is 200.
                                    drawBitmap(bitmapB, 0f, smallWidth + spacing, null)
                                    setBitmap(null)
                                }
                                // Passes build along so onResourceReady can drop this composite if
                                // a newer build has started; the value returned by let is not
                                // used.
                                onResourceReady(it, build)
                                it
                            }
                        }
                    }
                }

                if (count == 3) {
                    // One image centered on top, two side by side below
                    GlobalScope.launch {
                        // All three images load as smallWidth squares, including A, which sits
                        // alone on the top row.
                        val asyncA = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceARes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        val asyncB = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceBRes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        val asyncC = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceCRes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        val bitmapA = asyncA.await()
                        val bitmapB = asyncB.await()
                        val bitmapC = asyncC.await()

                        Glide.get(context).bitmapPool.let {
                            it.get(
                                this@MultiHeadImageView.w - inset,
                                h - inset,
                                Bitmap.Config.RGB_565
                            ).let { result ->
                                Canvas(result).apply {
                                    drawColor(Color.parseColor("#f5f5f5"))
                                    // Centers A horizontally: with w = 200, 192 / 2 - 94 / 2 = 49,
                                    // which leaves 49 px on each side of the 94 px image.
                                    drawBitmap(bitmapA, bigWidth / 2 - smallWidth / 2, 0f, null)
                                    drawBitmap(bitmapB, 0f, smallWidth + spacing, null)
                                    // C sits to the right of B, one slot plus one gap in: x = 94 +
                                    // 4 = 98 for a 200 px view.
                                    drawBitmap(
                                        bitmapC,
                                        spacing + smallWidth,
                                        smallWidth + spacing,
                                        null
                                    )
                                    setBitmap(null)
                                }
                                onResourceReady(result, build)
                                result
                            }
                        }
                    }
                }

                if (count == 4) {
                    // Two by two grid
                    GlobalScope.launch {
                        val asyncA = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceARes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        val asyncB = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceBRes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        val asyncC = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceCRes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        val asyncD = async(Dispatchers.IO) {
                            try {
                                Glide.with(AbstractBaseApp.mContext).asBitmap().centerCrop()
                                    .load(resourceDRes).submit(
                                    smallWidth.toInt(),
                                    smallWidth.toInt()
                                ).get()
                            } catch (e: Exception) {
                                smallHolder!!
                            }
                        }
                        // A and B form the top row and C and D the bottom row; each image starts
                        // at 0 or at smallWidth + spacing on both axes.
                        val bitmapA = asyncA.await()
                        val bitmapB = asyncB.await()
                        val bitmapC = asyncC.await()
                        val bitmapD = asyncD.await()

                        Glide.get(context).bitmapPool.let {
                            it.get(
                                this@MultiHeadImageView.w - inset,
                                h - inset,
                                Bitmap.Config.RGB_565
                            ).let { result ->
                                Canvas(result).apply {
                                    drawColor(Color.parseColor("#f5f5f5"))
                                    // Grid positions for a 200 px view: A at (0, 0), B at (98, 0),
                                    // C at (0, 98) and D at (98, 98).
                                    drawBitmap(bitmapA, 0f, 0f, null)
                                    drawBitmap(bitmapB, smallWidth + spacing, 0f, null)
                                    drawBitmap(bitmapC, 0f, smallWidth + spacing, null)
                                    drawBitmap(
                                        bitmapD,
                                        spacing + smallWidth,
                                        smallWidth + spacing,
                                        null
                                    )
                                    setBitmap(null)
                                }
                                onResourceReady(result, build)
                                result
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a composite into the final rounded image in two passes on the coroutine's thread. It
     * returns the intermediate bitmaps to Glide's pool and stores the result only if build is
     * still the newest.
     */
    @SuppressLint("CheckResult")
    private fun onResourceReady(sourceBmp: Bitmap, build: Int) {
        // First-pass target at full view size, w by h, which leaves room for the 4 px border
        // around the inset composite.
        val bmp = Glide.get(context).bitmapPool.get(w, h, Bitmap.Config.ARGB_8888)

        val c = Canvas(bmp)
        val paint = Paint().apply {
            isAntiAlias = true
            // The shader maps composite pixel (0, 0) to canvas (4, 4). setTranslate replaces
            // whatever getLocalMatrix copied into matrix, so only the translation is applied.
            shader = BitmapShader(sourceBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                val matrix = Matrix()
                getLocalMatrix(matrix)
                matrix.setTranslate(4f, 4f)
                setLocalMatrix(matrix)
            }
        }

        c.drawColor(Color.parseColor("#f5f5f5"))
        // The rounded rect from (4, 4) to (w - 4, h - 4) covers exactly the (w - 8) by (h - 8)
        // composite and rounds its corners with a 2dp radius, while the border stays #f5f5f5.
        c.drawRoundRect(
            RectF(4f, 4f, w - 4f, h - 4f),
            2.dp,
            2.dp,
            paint
        )

        c.setBitmap(null)
        // Nothing reads the composite after this pass, so it goes back to the pool for a later
        // build to reuse.
        Glide.get(this.context).bitmapPool.put(sourceBmp)

        // The second pass uses the whole first-pass image as its fill, so the outer corners of the
        // view are rounded too.
        val shader = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        // Allocated outside the pool because it is kept in bitmap and drawn by onDraw, which it
        // reaches only once drawn.
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        paint.shader = shader
        BITMAP_DRAWABLE_LOCK.lock()

        try {
            Canvas(result).apply {
                // CLEAR makes every pixel transparent, so the area outside the outer rounded
                // corners stays see-through.
                drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                drawRoundRect(
                    RectF(0F, 0F, w.toFloat(), h.toFloat()),
                    2.dp,
                    2.dp,
                    paint
                )
                setBitmap(null)
            }
            // A build that a later load() replaced is dropped, even when it ends last.
            if (build != builds) return
            bitmap = result
        } finally {
            BITMAP_DRAWABLE_LOCK.unlock()
        }
        // The first-pass image goes back to the pool only after the final image no longer needs it
        // as a shader source.
        Glide.get(context).bitmapPool.put(bmp)
        onResourceReady = true
        // This runs on a coroutine worker rather than the UI thread, so postInvalidate is used to
        // schedule onDraw.
        postInvalidate()
    }

    /**
     * Replaces all four sources at once, so passing null for C and D drops back to fewer images,
     * then starts a build. Before the first measure that build is skipped, and onMeasure starts it
     * instead.
     */
    fun load(urlA: String, urlB: String, urlC: String?, urlD: String?) {
        resourceARes = urlA
        resourceBRes = urlB
        resourceCRes = urlC
        resourceDRes = urlD
        prepareResource()
    }
}
