/*
 * Builds a small rounded-bar page indicator as an ImageView with a fixed dp size, equal margins on
 * both sides and either a caller-given drawable or a default selector.
 */
package org.valdarix.common.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import org.valdarix.common.R
import org.valdarix.common.ext.dp

class RadiusIndicator(private var drawableRes: Int = 0) : IndicatorShape {
    override fun buildIndicator(context: Context?): View {
        val resources = context!!.resources
        // The size is a fixed 10 by 4 in dp units from the dp extension, not read from dimension
        // resources as CircleIndicator does.
        val sideWidth = 10.dp.toInt()
        val sideHight = 4.dp.toInt()
        val sideMargin = 3.dp.toInt()

        val indicator = ImageView(context)
        indicator.setAlpha(180)
        val mLParams = LinearLayout.LayoutParams(sideWidth, sideHight)
        mLParams.setMargins(sideMargin, 0, sideMargin, 0)
        mLParams.gravity = Gravity.CENTER
        indicator.layoutParams = mLParams
        // A drawableRes of 0 selects the default selector; any other value is used as the resource
        // id.
        val shape: Drawable = if (drawableRes == 0) {
            resources.getDrawable(R.drawable.radius_selector_indicator)
        } else {
            resources.getDrawable(drawableRes)
        }
        indicator.setImageDrawable(shape)
        return indicator
    }
}
