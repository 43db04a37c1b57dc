/*
 * Lets an activity expose its SwipeBackLayout and turn swipe-to-finish on, off or run it.
 */
package org.valdarix.common.swipe

interface SwipeBackActivityBase {

    fun scrollToFinishActivity()

    /**
     * 设置是否可以滑动关闭
     */
    fun setSwipeBackEnable(enable: Boolean)

    val swipeBackLayout: SwipeBackLayout?

}
