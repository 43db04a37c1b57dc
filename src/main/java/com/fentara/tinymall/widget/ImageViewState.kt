package com.fentara.tinymall.widget

import android.graphics.PointF
import java.io.Serializable

/**
 * Holds the scale, center and orientation of an image view so it can be restored later.
 */
class ImageViewState(val scale: Float, center: PointF, val orientation: Int) : Serializable {

    /**
     * Kept as two floats so the object serializes. Each read of center returns a new PointF.
     */
    private val centerX: Float = center.x
    private val centerY: Float = center.y

    val center: PointF
        get() = PointF(centerX, centerY)

}
