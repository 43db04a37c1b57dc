/*
 * A view that fills itself with a vertical five-stop linear gradient, placing the stops from the
 * status-bar height plus fixed dp offsets expressed as fractions of the view height. onMeasure
 * sets the stops on the first measure, onSizeChanged recomputes them when the height changes, and
 * setFixedIndexHeight sets them from pixel heights the caller supplies. handleScrollEvent moves
 * the center stop as the scroll distance grows. Each path updates the shared colors and percents
 * arrays in place, rebuilds the shader, and assigns it to the paint that onDraw uses to fill the
 * whole view.
 */
package com.fentara.tinymall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils

class BeautyBackgroundView @JvmOverloads
constructor(context: Context,
            attributeSet: AttributeSet? = null,
            defStyle: Int = 0)
        : View(context, attributeSet, defStyle) {
    private var shader: LinearGradient? = null
    val paint = Paint()
    // -1 marks that onMeasure has not yet computed the gradient; h is also the height the
    // scroll-time gradients span.
    var w = -1
    var h = -1
    // Pixel distance between the fixed and center stops, which is the scroll range over which
    // handleScrollEvent moves the center stop.
    var remindDis = 0
    val startColor = Color.parseColor("#1D6EF8")
    val centerColor = Color.parseColor("#00FFFFFF")
    val endColor = Color.parseColor("#fafafa")

    // These default fractions apply only until a height is known.
    var fixedIndex = 0.321f
    var centerIndex = 0.421f
    var firstEndIndex = 0.456f
    // Index 1 is the fixed stop, 2 the center stop and 3 the first end stop; colors[1] is computed
    // here from the default fractions and replaced once a height is known.
    val colors = intArrayOf(startColor, fixedIndexColor(), centerColor, endColor, endColor)
    val percents = floatArrayOf(0f, fixedIndex, centerIndex, firstEndIndex, 1f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (w == -1 && h == -1) {
            w = measuredWidth
            h = measuredHeight
            // For example, with a 24 px status bar, 47 dp equal to 141 px, and h of 1920,
            // fixedIndex is 165 / 1920 ≈ 0.086.
            fixedIndex = (AutoSizeUtils.dp2px(context, 47f) + ScreenUtils.getStatusBarHeight()) / h.toFloat()
            centerIndex = (ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(context, 254.5f)) / h.toFloat()
            firstEndIndex = (centerIndex + AutoSizeUtils.dp2px(context, 10f) / h.toFloat())
            remindDis = (h * (centerIndex - fixedIndex)).toInt()
            colors[1] = fixedIndexColor()
            percents[1] = fixedIndex
            percents[2] = centerIndex
            percents[3] = firstEndIndex
            shader = LinearGradient(0f, 0f, 0f, h.toFloat(), colors, percents, Shader.TileMode.CLAMP)
            paint.setShader(shader)
        }
    }

    // The alpha is fixedIndex / centerIndex scaled to 0–255; for example, 0.1 / 0.4 gives 63, so
    // this stop grows more opaque as the center stop moves toward the fixed one.
    private fun fixedIndexColor() = Color.argb((fixedIndex / centerIndex * 255).toInt(), 0x1D, 0x6E, 0xF8)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a height change triggers a rebuild, since the gradient runs vertically and ignores
        // width.
        if (this.h != h) {
            this.h = h
            fixedIndex = (AutoSizeUtils.dp2px(context, 47f) + ScreenUtils.getStatusBarHeight()) / h.toFloat()
            centerIndex = (ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(context, 254.5f)) / h.toFloat()
            firstEndIndex = (centerIndex + AutoSizeUtils.dp2px(context, 10f) / h.toFloat())
            remindDis = ((centerIndex - fixedIndex) * h).toInt()
            colors[1] = fixedIndexColor()
            percents[1] = fixedIndex
            percents[2] = centerIndex
            percents[3] = firstEndIndex
            shader = LinearGradient(0f, 0f, 0f, h.toFloat(), colors, percents, Shader.TileMode.CLAMP)
            paint.setShader(shader)
        }
    }

    // h and endIndex are pixel offsets, and the fractions divide by the current laid-out height,
    // so call this after layout.
    fun setFixedIndexHeight(h: Int, endIndex: Int) {
        fixedIndex = h / height.toFloat()
        centerIndex = (h + endIndex) / height.toFloat()
        firstEndIndex = (centerIndex + AutoSizeUtils.dp2px(context, 10f) / height.toFloat())
        remindDis = endIndex

        colors[1] = fixedIndexColor()
        percents[1] = fixedIndex
        percents[2] = centerIndex
        percents[3] = firstEndIndex
        shader = LinearGradient(0f, 0f, 0f, height.toFloat(), colors, percents, Shader.TileMode.CLAMP)
        paint.setShader(shader)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The gradient is painted before super.onDraw.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        super.onDraw(canvas)
    }

    // dis is a scroll offset in pixels. Up to remindDis, the center stop slides toward the fixed
    // stop: with remindDis 600, dis 200 and height 2000, it sits 400 / 2000 = 0.2 below
    // fixedIndex. Past remindDis, the center stop is pinned to fixedIndex while colors[1] and the
    // end stop keep their last values.
    fun handleScrollEvent(dis: Int) {
        shader = if (dis <= remindDis) {
            centerIndex = fixedIndex + (remindDis - dis) / height.toFloat()
            firstEndIndex = (centerIndex + AutoSizeUtils.dp2px(context, 10f) / height.toFloat())
            colors[1] = fixedIndexColor()
            percents[1] = fixedIndex
            percents[2] = centerIndex
            percents[3] = firstEndIndex
            LinearGradient(0f, 0f, 0f, h.toFloat(), colors, percents, Shader.TileMode.CLAMP)
        } else {
            percents[2] = fixedIndex
            LinearGradient(0f, 0f, 0f, h.toFloat(), colors, percents, Shader.TileMode.CLAMP)
        }
        paint.setShader(shader)
        invalidate()
    }
}
