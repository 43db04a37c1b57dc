package com.fentara.tinymall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A vertical wheel of text items (the country wheel of SelectRegionActivity). The selected item
 * sits in the middle between two lines, with two items shown above and below it. Dragging or
 * flinging turns the wheel, a tap on another item turns it there, and the wheel always comes to
 * rest on an item; then the listener hears which one. Setting selectedItemPosition turns it at once
 * and tells no listener. Cyclic wheels wrap around from the last item to the first.
 */
class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any, position: Int)
    }

    /**
     * The items, shown with toString(). A new list keeps the selected position when it still
     * exists, otherwise selects the first item.
     */
    var data: List<*> = emptyList<Any>()
        set(value) {
            field = value
            stopScrolling()
            if (currentPosition >= value.size) {
                currentPosition = 0
            }
            scrollPosition = currentPosition * itemHeight
            requestLayout()
            invalidate()
        }

    var selectedItemPosition: Int
        get() = currentPosition
        set(value) {
            stopScrolling()
            currentPosition = if (data.isEmpty()) 0 else value.coerceIn(0, data.size - 1)
            scrollPosition = currentPosition * itemHeight
            invalidate()
        }

    private var cyclic = false

    private var listener: OnItemSelectedListener? = null

    private var currentPosition = 0

    /**
     * How far the wheel has turned, in pixels: item i is in the middle at i * itemHeight.
     */
    private var scrollPosition = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E5E5E5")
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
    }

    private val itemHeight = (paint.textSize * 2.2f).roundToInt()

    private val scroller = Scroller(context)

    private val ticker = Handler(Looper.getMainLooper())

    private var velocityTracker: VelocityTracker? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    private var downY = 0f

    private var lastY = 0f

    private var isDragging = false

    /**
     * Steps the scroller; when it stops, snaps to the nearest item, and once resting on one tells
     * the listener.
     */
    private val scrollTicker = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                scrollPosition = limit(scroller.currY)
                invalidate()
                ticker.postDelayed(this, FRAME_MS)
            } else if (scrollPosition % itemHeight != 0) {
                scrollTo(nearestPosition())
            } else {
                settle()
            }
        }
    }

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var textWidth = 0f
        data.forEach { textWidth = maxOf(textWidth, paint.measureText(it.toString())) }
        val width = textWidth.roundToInt() + paddingLeft + paddingRight
        val height = itemHeight * VISIBLE_ITEMS + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(maxOf(width, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(height, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        canvas.drawLine(0f, centerY - itemHeight / 2f, width.toFloat(), centerY - itemHeight / 2f, linePaint)
        canvas.drawLine(0f, centerY + itemHeight / 2f, width.toFloat(), centerY + itemHeight / 2f, linePaint)
        if (data.isEmpty()) {
            return
        }
        val middle = Math.floorDiv(scrollPosition, itemHeight)
        val rows = VISIBLE_ITEMS / 2 + 1
        for (k in middle - rows..middle + rows + 1) {
            val index = itemIndex(k) ?: continue
            val y = centerY + k * itemHeight - scrollPosition
            val distance = abs(y - centerY) / itemHeight
            paint.color = if (distance < 0.5f) SELECTED_COLOR else NORMAL_COLOR
            paint.alpha = (255 * (1f - distance / (rows + 1))).coerceIn(0f, 255f).toInt()
            canvas.drawText(data[index].toString(), centerX, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || data.isEmpty()) {
            return false
        }
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                stopScrolling()
                downY = event.y
                lastY = event.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging && abs(event.y - downY) > touchSlop) {
                    isDragging = true
                }
                if (isDragging) {
                    scrollPosition = limit(scrollPosition - (event.y - lastY).roundToInt())
                    invalidate()
                }
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocity = tracker.yVelocity.toInt()
                    if (abs(velocity) > minFlingVelocity) {
                        val (min, max) = if (cyclic) Int.MIN_VALUE / 2 to Int.MAX_VALUE / 2 else 0 to (data.size - 1) * itemHeight
                        scroller.fling(0, scrollPosition, 0, -velocity, 0, 0, min, max)
                        ticker.post(scrollTicker)
                    } else {
                        scrollTo(nearestPosition())
                    }
                } else {
                    // A tap: turn the tapped row into the middle.
                    val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
                    val rows = ((event.y - centerY) / itemHeight).roundToInt()
                    scrollTo(limit(nearestPosition() + rows * itemHeight))
                    performClick()
                }
                releaseTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                scrollTo(nearestPosition())
                releaseTracker()
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ticker.removeCallbacks(scrollTicker)
    }

    /**
     * The data index drawn in row k (row i rests in the middle at i * itemHeight), null for rows
     * beyond the ends of a wheel that does not wrap.
     */
    private fun itemIndex(k: Int): Int? {
        return if (cyclic) Math.floorMod(k, data.size) else k.takeIf { it in data.indices }
    }

    private fun nearestPosition(): Int {
        return (scrollPosition.toFloat() / itemHeight).roundToInt() * itemHeight
    }

    private fun limit(position: Int): Int {
        return if (cyclic) position else position.coerceIn(0, maxOf(0, (data.size - 1) * itemHeight))
    }

    private fun scrollTo(position: Int) {
        scroller.startScroll(0, scrollPosition, 0, position - scrollPosition, SNAP_MS)
        ticker.removeCallbacks(scrollTicker)
        ticker.post(scrollTicker)
    }

    private fun stopScrolling() {
        scroller.forceFinished(true)
        ticker.removeCallbacks(scrollTicker)
    }

    private fun settle() {
        val index = itemIndex(scrollPosition / itemHeight) ?: return
        currentPosition = index
        // A wrapping wheel is brought back into its first turn, so the position never runs away.
        scrollPosition = index * itemHeight
        invalidate()
        listener?.onItemSelected(this, data[index] ?: "", index)
    }

    private fun releaseTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private companion object {
        const val VISIBLE_ITEMS = 5
        const val FRAME_MS = 16L
        const val SNAP_MS = 250
        val SELECTED_COLOR = Color.parseColor("#333333")
        val NORMAL_COLOR = Color.parseColor("#999999")
    }
}
