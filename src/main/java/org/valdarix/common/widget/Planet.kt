/*
 * Draws a filled, gradient-shaded circle centred in a width by height area and slides it
 * vertically with short animations. Setting planetColor builds the gradient shader from the
 * current width, height, radius and focus offsets, so those must be set first; changing them later
 * does not rebuild it. draw applies transY as a canvas translation, so the offset only shows on
 * the next draw call. down and up animate transY between 0 and height over 350 ms.
 */
package org.valdarix.common.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import org.valdarix.common.utils.ColorUtil
import kotlin.math.hypot

class Planet(var radius: Float) {
    var width = 0f // bitmap宽度，用于计算中心位置
    var height = 0f// bitmap高度，用于计算中心位置

    private val paint = Paint().apply {
        isAntiAlias = true// 设置画笔抗锯齿
        isDither = true// 设置画笔防抖动
        style = Paint.Style.FILL// 实心
    }
    var planetColor = Color.BLUE
        set(value) {
            field = value
            // Four stops run from brighter through the base colour to two darker shades, going
            // from the highlight outward.
            val colors = IntArray(COLOR_COUNT) { index ->
                when (index) {
                    0 -> ColorUtil.getBrighterColor(value, 0.3f)
                    1 -> value
                    2 -> ColorUtil.getDarkerColor(value, 0.3f)
                    3 -> ColorUtil.getDarkerColor(value, 0.6f)
                    else -> Color.BLACK
                }
            }// 小球颜色 球心-边缘
            val positions = FloatArray(COLOR_COUNT) { index ->
                when (index) {
                    0 -> 0.0f// 球心
                    1 -> 0.12f
                    2 -> 0.75f// 边缘
                    else -> 1f
                }
            }// 渐变各颜色的相对位置

            // A zero offset counts as unset and becomes minus a quarter of radius, moving the
            // highlight up and left; an explicit zero cannot be kept.
            if (planetFocusX == 0F) {
                planetFocusX = -radius / 4// 小球颜色渐变中心X
            }
            if (planetFocusY == 0F) {
                planetFocusY = -radius / 4// 小球颜色渐变中心Y
            }
            // The gradient radius adds the focus distance so the last stop reaches the far edge.
            // For example, radius 80 gives focus (-20, -20) and gradient radius 40 + 28.28 =
            // 68.28.
            paint.shader =
                RadialGradient(
                    width / 2 + planetFocusX,
                    height / 2 + planetFocusY,
                    radius / 2 + hypot(planetFocusX, planetFocusY),
                    colors, positions, Shader.TileMode.CLAMP
                )
        }
    var transY = 0f// 球体Y偏移
    var planetFocusX = 0F// 球体颜色渐变中心x偏移
    var planetFocusY = 0F// 球体颜色渐变中心Y偏移

    companion object {
        private const val COLOR_COUNT = 4
    }

    // 绘制小球
    fun draw(canvas: Canvas?) {
        // 保存画布状态
        canvas?.save()
        canvas?.translate(0f, transY)
        // The oval spans radius pixels in each direction, centred in the area.
        canvas?.drawOval(
            width / 2 - radius / 2,
            height / 2 - radius / 2,
            width / 2 + radius / 2,
            height / 2 + radius / 2,
            paint
        )
        // 恢复画布状态
        canvas?.restore()
    }

    // 小球向下运动
    fun down() {
        // Moves the circle down by the full area height. Each call starts a new animator, and
        // overlapping calls both write transY.
        val animator = ValueAnimator.ofFloat(0F, height)
        animator.addUpdateListener { animation ->
            transY = animation.animatedValue as Float
        }
        animator.duration = 350
        animator.start()
    }

    // 小球向上运动
    fun up() {
        // Reverses down, returning transY from height to 0.
        val animator = ValueAnimator.ofFloat(height, 0F)
        animator.addUpdateListener { animation ->
            transY = animation.animatedValue as Float
        }
        animator.duration = 350
        animator.start()
    }
}
