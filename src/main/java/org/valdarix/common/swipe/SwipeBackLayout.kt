package org.valdarix.common.swipe

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Holds an activity's whole window content and lets the user close the activity by dragging that
 * content off to the right. Once the content has been dragged past a third of its width (or flung
 * right) and let go, it slides out and the activity finishes; otherwise it slides back.
 *
 * A drag starts from a touch within edgeSize pixels of the left edge (the whole width by default)
 * that moves mostly rightwards, unless a view under the finger can still scroll left itself.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Width in pixels, from the left edge, of the strip where a swipe may start. */
    var edgeSize: Int = Int.MAX_VALUE

    private var enableGesture = true
    private var activity: Activity? = null
    private var contentView: View? = null
    private var contentLeft = 0
    private var scrollPercent = 0f
    /** The window was translucent by its theme, so it is never turned opaque here. */
    private var themeTranslucent = false
    private var madeTranslucent = false

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var downInEdge = false
    private var childScrollsLeft = false

    private val density = resources.displayMetrics.density
    private val minFlingVelocity = 400 * density
    private val shadowWidth = (12 * density).toInt()
    private val shadow = GradientDrawable(
        GradientDrawable.Orientation.RIGHT_LEFT,
        intArrayOf(0x33000000, 0x00000000)
    )

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, DragCallback())

    init {
        dragHelper.minVelocity = minFlingVelocity
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
        if (!enable) dragHelper.abort()
    }

    /**
     * Moves the activity's window content into this layout and puts this layout in its place. Call
     * once the content view has been set (onPostCreate).
     */
    fun attachToActivity(activity: Activity) {
        this.activity = activity
        val a = activity.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowBackground, android.R.attr.windowIsTranslucent)
        )
        val background = a.getResourceId(0, 0)
        themeTranslucent = a.getBoolean(1, false)
        a.recycle()

        val decor = activity.window.decorView as ViewGroup
        val decorChild = decor.getChildAt(0) ?: return
        if (decorChild === this) return
        // The window's own background has been cleared (SwipeBackActivityHelper), so the content
        // carries it and the screen below shows beside the content while it is dragged.
        if (background != 0 && decorChild.background == null) {
            decorChild.setBackgroundResource(background)
        }
        decor.removeView(decorChild)
        addView(decorChild)
        contentView = decorChild
        decor.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Slides the content out to the right and finishes the activity at the end of the slide.
     */
    fun scrollToFinishActivity() {
        val content = contentView
        val target = (content?.width ?: 0) + shadowWidth
        if (content == null || content.width == 0 || !dragHelper.smoothSlideViewTo(content, target, 0)) {
            finishActivity()
            return
        }
        ViewCompat.postOnAnimation(this, settleRunnable)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableGesture || contentView == null) return false
        trackGesture(ev)
        return try {
            dragHelper.shouldInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Pointer ids a child has consumed can be unknown to the helper.
            false
        } catch (e: ArrayIndexOutOfBoundsException) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture || contentView == null) return super.onTouchEvent(event)
        trackGesture(event)
        return try {
            dragHelper.processTouchEvent(event)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /** Moves the content one frame further while it slides out or back. */
    private val settleRunnable = object : Runnable {
        override fun run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(this@SwipeBackLayout, this)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A layout pass puts the content back at 0; keep it where the drag has moved it.
        val content = contentView ?: return
        if (contentLeft != 0) content.offsetLeftAndRight(contentLeft - content.left)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val drawn = super.drawChild(canvas, child, drawingTime)
        if (child === contentView && child.left > 0 && dragHelper.viewDragState != ViewDragHelper.STATE_IDLE) {
            // Dims what shows left of the content, less as the content moves out, and draws a
            // soft shadow along the content's left edge.
            val alpha = (0x99 * (1f - scrollPercent)).toInt().coerceIn(0, 0x99)
            canvas.save()
            canvas.clipRect(0, 0, child.left, height)
            canvas.drawColor(Color.argb(alpha, 0, 0, 0))
            canvas.restore()
            shadow.setBounds(child.left - shadowWidth, child.top, child.left, child.bottom)
            shadow.alpha = (255 * (1f - scrollPercent)).toInt().coerceIn(0, 255)
            shadow.draw(canvas)
        }
        return drawn
    }

    private fun trackGesture(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
                downInEdge = ev.x <= edgeSize
                val content = contentView
                childScrollsLeft = content != null &&
                    canScrollLeftAt(content, ev.x - content.left, ev.y - content.top)
            }
            MotionEvent.ACTION_MOVE -> {
                lastX = ev.x
                lastY = ev.y
            }
        }
    }

    /** Whether the gesture so far is a swipe-back: from the edge strip, rightwards, mostly level. */
    private fun isSwipeBackGesture(): Boolean {
        val dx = lastX - downX
        val dy = lastY - downY
        return downInEdge && !childScrollsLeft && dx > touchSlop && dx > abs(dy) * 2
    }

    /** Whether view, or a view inside it under (x, y) in view's coordinates, can scroll left. */
    private fun canScrollLeftAt(view: View, x: Float, y: Float): Boolean {
        if (view.canScrollHorizontally(-1)) return true
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (child.visibility != View.VISIBLE) continue
                val childX = x + view.scrollX - child.left - child.translationX
                val childY = y + view.scrollY - child.top - child.translationY
                if (childX >= 0 && childX < child.width && childY >= 0 && childY < child.height &&
                    canScrollLeftAt(child, childX, childY)
                ) {
                    return true
                }
            }
        }
        return false
    }

    private fun finishActivity() {
        val a = activity ?: return
        if (!a.isFinishing) {
            a.finish()
            // The content has already left the screen, so no closing animation is played.
            a.overridePendingTransition(0, 0)
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            enableGesture && child === contentView && isSwipeBackGesture()

        override fun getViewHorizontalDragRange(child: View): Int = if (enableGesture) 1 else 0

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(0, child.width)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = 0

        override fun onViewDragStateChanged(state: Int) {
            val a = activity ?: return
            if (state == ViewDragHelper.STATE_DRAGGING && !themeTranslucent && !madeTranslucent) {
                // Lets the activity below show through while the content is moved.
                Utils.convertActivityToTranslucent(a)
                madeTranslucent = true
            } else if (state == ViewDragHelper.STATE_IDLE && contentLeft == 0 && madeTranslucent) {
                Utils.convertActivityFromTranslucent(a)
                madeTranslucent = false
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            contentLeft = left
            scrollPercent = if (changedView.width > 0) left.toFloat() / changedView.width else 0f
            invalidate()
            if (changedView.width > 0 && left >= changedView.width) finishActivity()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val finish = xvel > minFlingVelocity || (xvel >= 0 && scrollPercent > FINISH_THRESHOLD)
            val target = if (finish) releasedChild.width + shadowWidth else 0
            if (dragHelper.settleCapturedViewAt(target, 0)) {
                ViewCompat.postOnAnimation(this@SwipeBackLayout, settleRunnable)
            }
            invalidate()
        }
    }

    companion object {
        private const val FINISH_THRESHOLD = 1f / 3f
    }
}
