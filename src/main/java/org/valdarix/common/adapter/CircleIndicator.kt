/*
 * Builds one page-indicator dot as an ImageView, sized and spaced by dimension resources and drawn
 * with either a caller-given drawable or a default selector, for an indicator row that lays its
 * children out in a LinearLayout.
 */
package org.valdarix.common.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import org.valdarix.common.R

class CircleIndicator(private var drawableRes: Int = 0) : IndicatorShape {
    override fun buildIndicator(context: Context?): View {
        val resources = context!!.resources
        val sideSize = resources.getDimensionPixelOffset(R.dimen.indicator_size)
        val sideMargin = resources.getDimensionPixelOffset(R.dimen.indicator_margin)
        val indicator = ImageView(context)
        indicator.setAlpha(180)
        val mLParams = LinearLayout.LayoutParams(sideSize, sideSize)
        mLParams.setMargins(sideMargin, 0, 0, 0)
        mLParams.gravity = Gravity.CENTER
        indicator.layoutParams = mLParams
        // A drawableRes of 0, the default, picks the built-in selector; any other value is loaded
        // as a drawable resource as given.
        val shape: Drawable = if (drawableRes == 0) {
            resources.getDrawable(R.drawable.selector_indicator)
        } else {
            resources.getDrawable(drawableRes)
        }
        indicator.setImageDrawable(shape)
        return indicator
    }
}
