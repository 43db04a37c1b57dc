package org.valdarix.common.adapter

import android.content.Context
import android.view.View

/**
 * Builds one page indicator view of a looping pager (see LoopViewPagerAdapter). The selected
 * indicator is marked through View.isActivated, so the built view's drawable should react to the
 * activated state.
 */
interface IndicatorShape {
    fun buildIndicator(context: Context?): View
}
