/*
 * Maps animation progress to a decaying sine around 1. At t=0 this gives sin(-π/2)+1=0; the curve
 * then overshoots 1 and settles, with factor setting the period.
 */
package com.fentara.tinymall.util

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class SpringInterpolator(private var factor: Float = 0.85f) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow(-10 * input.toDouble()) * sin( 2 * Math.PI * (input - factor / 4) / factor) + 1).toFloat()
    }
}
