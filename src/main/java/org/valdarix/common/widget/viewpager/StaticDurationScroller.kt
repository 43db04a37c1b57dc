package org.valdarix.common.widget.viewpager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class StaticDurationScroller(
    /** 被绑定的ViewPager */
    var viewPager: ViewPager,
    /** ViewPager上下文 */
    context: Context,
    /** 滑动插值 */
    interpolator: Interpolator?
) : Scroller(context, interpolator) {

    /** ViewPager内容宽度, read at each scroll, so a resize is followed */
    val width get() = viewPager.measuredWidth - viewPager.paddingLeft - viewPager.paddingRight

    /**
     * 重写滑动方法，横向滑动距离等于内容宽度时使用固定时长800
     * @param startX X起点位置
     * @param startY Y起点位置
     * @param dx X方向滑动距离
     * @param dy Y方向滑动距离
     * @param duration 滑动时长
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Only a forward scroll of exactly one content width gets the fixed 800 ms. Negative dx
        // and other distances keep the duration ViewPager passed.
        super.startScroll(startX, startY, dx, dy, if (dx == width) 800 else duration)
    }
}
