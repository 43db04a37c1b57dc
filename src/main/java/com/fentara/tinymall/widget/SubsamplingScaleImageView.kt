package com.fentara.tinymall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent

/**
 * The image viewers' zoomable image: the served library's view, plus a title drawn over the top of
 * the image, a gallery mode that lets the parent take swipes while the image is zoomed out, and a
 * switch that blanks the view while the next image is being prepared.
 */
open class SubsamplingScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView(context, attrs) {

    /**
     * The library's listener, reachable under this class's name.
     */
    interface OnImageEventListener :
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener

    private var title: String = ""

    private var useInGalleries = false

    private var notDraw = false

    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }

    /**
     * The text drawn centred at the top of the view; "" draws none.
     */
    fun setTitle(title: String) {
        this.title = title
        invalidate()
    }

    /**
     * In a gallery (a swiping parent such as a ViewPager) the parent may take the touch while the
     * image is at its minimum scale, so a swipe turns the page instead of panning.
     */
    fun setUseInGalleries(useInGalleries: Boolean) {
        this.useInGalleries = useInGalleries
    }

    /**
     * true draws nothing until the next image set with setImage is ready, so the old image does not
     * show while another view covers the change.
     */
    fun setNotDraw(notDraw: Boolean) {
        this.notDraw = notDraw
    }

    override fun onReady() {
        notDraw = false
        super.onReady()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (notDraw) {
            return
        }
        super.onDraw(canvas)
        if (title.isNotEmpty()) {
            canvas.drawText(title, width / 2f, paddingTop - titlePaint.ascent() + titlePaint.textSize / 2, titlePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        if (useInGalleries && isReady && scale <= minScale) {
            parent?.requestDisallowInterceptTouchEvent(false)
        }
        return handled
    }
}
