/*
 * Makes ViewPager paging switchable through scrollEnable.
 */
package com.fentara.tinymall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class BaseViewPager @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ViewPager(context, attr) {
    /**
     * When false, both touch methods return false without calling ViewPager, so swipes neither get
     * intercepted nor change pages.
     */
    var scrollEnable = true
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollEnable && super.onInterceptTouchEvent(ev)

    }
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollEnable && super.onTouchEvent(ev)
    }

}
