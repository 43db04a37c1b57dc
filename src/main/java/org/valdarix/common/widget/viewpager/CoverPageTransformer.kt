/*
 * Gives ViewPager pages a cover-flow look: each page is scaled, shifted and sent back on the Z
 * axis by its distance from the centred position, whose offset is worked out once on the first
 * transform.
 */
package org.valdarix.common.widget.viewpager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class CoverPageTransformer(
    /** 被绑定的ViewPager */
    var viewPager: ViewPager
) : ViewPager.PageTransformer {

    /** 居中页面的偏移量，首次变换时由ViewPager的左右填充值与宽度计算得出 */
    var offset: Float? = null

    /** ViewPager左侧的填充值，该值直接影响到两侧页面错中显示的大小 */
    var paddingLeft = 0

    override fun transformPage(page: View, position: Float) {

        // 1. 初始化偏移量和ViewPager左侧填充值参数（确保只初始化一次）
        offset ?: run {
            paddingLeft = viewPager.paddingLeft
            // With padding 60 on each side and width 1080, offset is 60/960 = 0.0625.
            offset = paddingLeft.toFloat() / (viewPager.width - paddingLeft - viewPager.paddingRight)
        }

        val f = position - offset!!

        // 2. 这里规定，位置差距超过2则无需进行页面动画（此时也是确保将页面置于原始状态）
        if (f < -2 || f > 2) {
            page.translationX = 0f
            page.translationZ = 0f
            page.scaleX = 1f
            page.scaleY = 1f
        } else {
            // 3. 根据与居中位置的差值缩放并平移页面
            page.scaleX = 0.9f + (1 - abs(f)) * 0.1f
            page.scaleY = 0.9f + (1 - abs(f)) * 0.1f
            page.translationX = -f * (paddingLeft + 6)
            // 改变Z轴上的空间顺序，使其看起来更加错中
            page.translationZ = -abs(f)
        }
    }
}
