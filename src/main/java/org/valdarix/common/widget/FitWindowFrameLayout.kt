package org.valdarix.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The FrameLayout twin of FitWindowLinearLayout: fits the system windows without taking the status
 * bar's height as top padding.
 */
class FitWindowFrameLayout : FrameLayout {

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        // As in FitWindowLinearLayout, only the XML constructors turn fitsSystemWindows on.
        fitsSystemWindows = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        fitsSystemWindows = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context!!,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        fitsSystemWindows = true
    }

    /**
     * The caller's Rect is changed in place; the side and bottom insets still become padding.
     */
    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun fitSystemWindows(insets: Rect): Boolean {
        // Drop the top inset so no padding is added for the status bar
        insets.top = 0
        return super.fitSystemWindows(insets)
    }
}
