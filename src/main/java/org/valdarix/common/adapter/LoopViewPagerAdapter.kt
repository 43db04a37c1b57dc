/*
 * Shows a list of items as looping pages in a ViewPager and keeps a row of indicator views in step
 * with them. Items come from mHeroes; page views come from getView, and subclasses fill them in
 * initView. Callers must call dataSetChanged after changing mHeroes, which clears the base
 * adapter's caches and rebuilds the indicators. The adapter raises onPageItemSelected on page
 * changes, which moves the activated state from the last indicator to the new one.
 */
package org.valdarix.common.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

@Suppress("UNCHECKED_CAST")
open class LoopViewPagerAdapter<T : Any>(
        viewPager: ViewPager?,
        private val mIndicators: ViewGroup,
        val mHeroes: ObservableArrayList<T?>
) : BaseLoopPagerAdapter<Any>(viewPager) {

    private var mLastPosition = 0

    /**
     * 设置指示器形状
     */
    var mIndicatorShape: IndicatorShape? = null

    /**
     * mIndicatorShape is still null while init runs, so the adapter always starts with a
     * CircleIndicator; setIndicatorShape only affects indicators built after it is called.
     */
    init {
        if (mIndicatorShape == null) {
            mIndicatorShape = CircleIndicator()
        }
    }

    /**
     * 数据变化
     *   需要每次通知此接口刷新列表
     */
    fun dataSetChanged() {
        // Both base-adapter caches are cleared before the refresh, so views and entries from the
        // old data are not reused.
        mViews.clear()
        mList.clear()
        // The offscreen limit is set to the item count, so the pager keeps all pages alive; with 5
        // items, 5 pages on each side are retained.
        mViewPager!!.offscreenPageLimit = pagerCount
        notifyDataSetChanged()
    }

    /**
     * 初始化指示器
     */
    private fun initIndicators() {
        //界面有变化，重新初始化
        if (mIndicators.childCount != mHeroes.size && mHeroes.size > 0) {
            // The indicators are rebuilt only when their count differs from the item count and
            // there is at least one item; an empty list leaves the existing indicators in place.
            mIndicators.removeAllViews()
            for (i in 0 until pagerCount) {
                val indicator = mIndicatorShape!!.buildIndicator(mIndicators.context)
                mIndicators.addView(indicator)
            }
        }
    }

    /**
     * 设置指示器形状
     */
    fun setIndicatorShape(indicType: IndicatorShape?) {
        this.mIndicatorShape = indicType
    }

    /**
     * 数据变化
     */
    override fun notifyDataSetChanged() {
        // 更新指示器
        initIndicators()
        super.notifyDataSetChanged()
    }

    /**
     * 请设置 pagerCount
     */
    override fun getPagerCount(): Int = mHeroes.size

    /**
     * 重写，每个数据的来源
     */
    override fun getItem(position: Int): T? = mHeroes[position]

    /**
     * 重写，每个数据项的自定义布局
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A recycled view is reused as it is; otherwise a new ImageView is created that stretches
        // its image to fill the page.
        val view: View = if (null == convertView) {
            with(parent!!.context) {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView
            }
        } else {
            convertView
        }

        initView(view, mHeroes.get(position))
        return view
    }

    /**
     * 初始化每个数据项的视图
     */
    open fun initView(view: View?, t: T?) {}

    /**
     * Moving from page 0 to page 2 deactivates child 0 and activates child 2; getChildAt gives
     * null for an index out of range, so the safe calls skip missing indicators.
     */
    override fun onPageItemSelected(position: Int) {
        mIndicators.getChildAt(mLastPosition)?.isActivated = false
        mIndicators.getChildAt(position)?.isActivated = true
        mLastPosition = position
    }

}
