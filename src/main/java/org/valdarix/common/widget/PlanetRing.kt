/*
 * Strokes a measured path as two halves with one shared paint. The first half goes into forcePath
 * and the second into backgroundPath. preDraw and postDraw draw the halves separately, so other
 * drawing can sit between them. initPath must run first, or both paths stay empty and draw
 * nothing. The property setters write straight through to the paint, and alpha animates its
 * transparency.
 */
package org.valdarix.common.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient

class PlanetRing {
    private val forcePath = Path() // 拉力线线路
    private val backgroundPath = Path() // 背景线线路
    var circleShader: RadialGradient? = null
        set(value) {
            field = value
            paint.shader = value
        }
    var circleWidth: Float = 1F // 圆环描边宽度
        set(value) {
            field = value
            paint.strokeWidth = value
        }
    var circleColor: Int = Color.WHITE// 圆环颜色
        set(value) {
            field = value
            paint.color = value
        }
    /**
     * Starts from the property defaults. Later assignments reach it only through the setters
     * above.
     */
    val paint = Paint().apply {
        isAntiAlias = true // 设置画笔为抗锯齿
        isDither = true // 设置画笔为防抖动
        color = circleColor // 设置画笔颜色
        style = Paint.Style.STROKE // 设置画笔的样式,Fill 填充内部;Stroke 描边；FillAndStroke 填充内部和描边
        strokeWidth = circleWidth // 设置画笔描边的宽度
        pathEffect = null
        shader = circleShader
    }

    // 根据圆环大小改变线路path的大小和开始位置
    fun initPath(pathMeasure: PathMeasure) {
        val length = pathMeasure.length
        // Reset is needed because getSegment appends to the destination rather than replacing it.
        forcePath.reset()
        // For a length of 200, forcePath gets 0 to 100 and backgroundPath gets 100 to 200. Each
        // segment starts with a moveTo.
        pathMeasure.getSegment(
            0f,
            length / 2,
            forcePath,
            true
        )
        backgroundPath.reset()
        pathMeasure.getSegment(
            length / 2,
            length,
            backgroundPath,
            true
        )
    }

    // 绘制背景线路
    fun preDraw(canvas: Canvas?) {
        canvas?.drawPath(backgroundPath, paint)
    }

    // 绘制拉力线路
    fun postDraw(canvas: Canvas?) {
        canvas?.drawPath(forcePath, paint)
    }

    fun alpha(fade: Boolean, duration: Long) {
        // fade true runs 255 to 0, fade false runs 0 to 255. Both halves share the paint, so they
        // fade together.
        val animator = ValueAnimator.ofInt(
            if (!fade) 0 else 255,
            if (fade) 0 else 255
        )
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            paint.alpha = value
        }
        animator.duration = duration
        animator.start()
    }
}
