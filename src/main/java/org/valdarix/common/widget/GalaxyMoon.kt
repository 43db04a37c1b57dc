/*
 * Animates a moon's trail flying from one planet's orbit to another's, drawn onto a GalaxyLayout.
 * prepare puts both planets' moon paths into one shared coordinate space, joins the end of the old
 * orbit to the start of the new one with a straight line, adds the new orbit as a second contour,
 * and starts a linear ValueAnimator. Each frame cuts the trail between tail distance startD and
 * head distance stopD into short pooled Segment pieces. The pieces grow wider and more opaque
 * toward the head, their colour is blended, and the view is invalidated. draw must run after each
 * frame: it paints the pieces and returns them all to the pool.
 */
package org.valdarix.common.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.animation.LinearInterpolator

/**
 * One path, paint and pair of PathMeasure objects serve every frame, so calling prepare again
 * during a flight overwrites the path and lengths the running animator reads.
 */
class GalaxyMoon(
    var view: GalaxyLayout
) {

    /**
     * draw paints only while this is true; prepare sets it and nothing in this class clears it.
     */
    var isPrepare = true
    private var totalLength =  0f
    private val path = Path()
    private val paint = Paint()
    private val startPath = Path()
    private val stopPath = Path()
    private var stopLength =  0f
    private var rectWidth =  0f
    private val mMatrix = Matrix()

    private val segmentMeasure = PathMeasure()
    private val drawMeasure = PathMeasure()
    /**
     * Length of the first contour of path, which is the old orbit plus the joining line; past it
     * the head is on the new orbit.
     */
    private var firstSegmentLength =  0f

    private var flyingColor = 0
    private var startColor = 0
    private var stopColor = 0
    private val point = FloatArray(2)
    private var stopD =  0f
    private var startD =  0f
    private var startLength =  0f
    /**
     * Seven pieces are made up front; obtain makes a new Segment once they are all in use, and
     * recyclerPath returns every piece, so the pool keeps whatever size a frame needed.
     */
    private val pathPool = arrayListOf(Segment(), Segment(), Segment(), Segment(), Segment(), Segment(), Segment())
    private var bestMatchCount = 0
    private val segmentList = arrayListOf<Segment>()
    /**
     * Length of one trail piece, currentLength / bestMatchCount, which always comes out under 5.
     */
    private var everyPointLen = 0f
    private var stockWidth =  0f
    private var startStrokeWidth =  0f
    private var stopStrokeWidth =  0f


    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        paint.pathEffect = CornerPathEffect(10f)
    }

    private fun recycler(
        segment: Segment
    ) {
        segment.path.reset()
        pathPool.add(segment)
    }

    private fun obtain(): Segment {
        return if (pathPool.size > 0) {
            pathPool.removeAt(0)
        } else {
            Segment()
        }
    }

    fun prepare(
        oldPlanet: PlanetView,
        newPlanet: PlanetView,
        onEnd: () -> Unit
    ) {
        isPrepare = true

        oldPlanet.getMoonPath(startPath)
        newPlanet.getMoonPath(stopPath)

        rectWidth = newPlanet.getMoon().rect.width() / 2f

        startStrokeWidth = oldPlanet.getMoon().currentMaxStrokeWidth()
        stopStrokeWidth = newPlanet.getMoon().currentMaxStrokeWidth()

        startColor = oldPlanet.getMoon().moonColor
        stopColor = newPlanet.getMoon().moonColor

        // Each path is shifted by its planet's left and top, so both share the parent layout's
        // coordinates before they are joined.
        mMatrix.setTranslate(oldPlanet.left.toFloat(), oldPlanet.top.toFloat())
        startPath.transform(mMatrix)
        mMatrix.setTranslate(newPlanet.left.toFloat(), newPlanet.top.toFloat())
        stopPath.transform(mMatrix)

        path.reset()
        path.set(startPath)

        segmentMeasure.setPath(path, false)
        startLength =  segmentMeasure.length

        segmentMeasure.getPosTan(segmentMeasure.length, point, null)
        // Pins the path's last point to the end of its first measured contour, where the joining
        // line then begins.
        path.setLastPoint(point[0], point[1])

        segmentMeasure.setPath(stopPath, false)
        stopLength = segmentMeasure.length
        segmentMeasure.getPosTan(0f, point, null)

        // The line to the new orbit's start stays in the first contour; addPath puts the new orbit
        // in as a following contour, which the frame code reaches with nextContour.
        path.lineTo(point[0], point[1])
        segmentMeasure.getPosTan(segmentMeasure.length, point, null)
        path.addPath(stopPath)


        segmentMeasure.setPath(path, false)

        totalLength =  segmentMeasure.length
        firstSegmentLength = totalLength
        while (segmentMeasure.nextContour()) {
            totalLength += segmentMeasure.length
        }

        segmentMeasure.setPath(path, false)

        fly(onEnd)
    }

    private fun fly(
        onEnd: () -> Unit
    ) {

        val lineLength = totalLength - startLength
        // The duration is 1200 ms for each π·rectWidth of head travel: with rectWidth 50 and
        // lineLength about 314, it is 1200·314/π/50 ≈ 2400 ms.
        val flyDuration = (1200 * lineLength / Math.PI / rectWidth).toLong()
        val offset = stopLength - startLength
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                // Setting the path again puts drawMeasure back on the first contour before
                // getSegmentFromPath may step it on.
                drawMeasure.setPath(path, false)
                val fraction = it.animatedValue as Float
                val currentLength = startLength + offset * fraction

                // The head runs from startLength to totalLength while the trail length runs from
                // startLength to stopLength, so at fraction 0 the trail covers the whole old orbit
                // (startD is 0).
                stopD = startLength + lineLength * fraction
                startD = stopD - currentLength

                // One piece for about every 5 units of trail: a currentLength of 100 gives 21
                // pieces of about 4.76 each.
                bestMatchCount = (currentLength / 5 + 1).toInt()
                everyPointLen =  currentLength / bestMatchCount

                stockWidth = startStrokeWidth + (stopStrokeWidth - startStrokeWidth) * fraction

                flyingColor = calculateColor(fraction)
                if (stopD > firstSegmentLength) {
                    // len is the part of the trail still on the first contour; index counts the
                    // whole pieces there, and the remainder becomes one partial piece.
                    var len = currentLength - (stopD - firstSegmentLength)
                    if (len > 0) {
                        val index =  (len / everyPointLen).toInt()
                        len %= everyPointLen
                        findPointsOnFirstPath(0, index)
                        if (len > 0) {
                            val start = index * everyPointLen + startD
                            val end = start + len
                            addPointPath(start, end, index)
                        }

                        // The remaining pieces continue on the next contour. The offset keeps
                        // piece indices counting across the junction, so width and alpha keep
                        // rising toward the head: piece index ends there after the len it had on
                        // the first contour.
                        getSegmentFromPath(
                            true,
                            index,
                            bestMatchCount,
                            len)
                    } else {
                        // The whole trail is past the first contour, so its pieces are laid from
                        // the start of the next contour.
                        getSegmentFromPath()
                    }

                } else {
                    // The head is still on the first contour, so every piece is cut there,
                    // starting at startD.
                    findPointsOnFirstPath()
                }
                view.invalidate()
            }
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    // Android also calls onAnimationEnd after a cancel, so onEnd runs in that case
                    // too.
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            duration = flyDuration
            start()
        }
    }

    private fun findPointsOnFirstPath(
        startIndex: Int = 0,
        stopIndex: Int = bestMatchCount
    ) {
        // The negative offset makes piece i start at i·everyPointLen + startD on the first
        // contour.
        getSegmentFromPath(false, startIndex, stopIndex, -startD)
    }

    private fun getSegmentFromPath(
        next: Boolean = true,
        startIndex: Int = 0,
        stopIndex: Int = bestMatchCount,
        offset: Float = 0f
    ) {
        if (next)
            drawMeasure.nextContour()

        for (i in startIndex until stopIndex) {
            // With offset len, the first piece starts at −len, which getSegment clamps to 0, so it
            // holds only the rest of the piece split at the junction.
            val start = (i - startIndex) * everyPointLen - offset
            addPointPath(start, start + everyPointLen, i)
        }
    }

    private fun addPointPath(start: Float, end: Float, index: Int) {
        val segment = obtain()
        // startWithMoveTo is true, so each piece is its own subpath.
        drawMeasure.getSegment(start, end, segment.path, true)
        // Width rises from 1 at the tail toward 1 + stockWidth; alpha runs from 55 to 255 at index
        // bestMatchCount−1. With a single piece, the divisor is 0 and 0/0f is NaN, which toInt
        // turns into 0, so that piece gets alpha 55.
        segment.width = 1 + index / bestMatchCount.toFloat() * stockWidth
        segment.alpha = 55 + (200 * (index / (bestMatchCount - 1).toFloat())).toInt()
        segment.color = flyingColor
        segmentList.add(segment)
    }

    //计算颜色
    private fun calculateColor(fraction: Float): Int{
        // Blends each RGB channel linearly and drops alpha; toInt truncates, so red going from 255
        // to 0 at fraction 0.5 gives 127.
        val startRed = Color.red(startColor)
        val startGreen = Color.green(startColor)
        val startBlue = Color.blue(startColor)

        val stopRed = Color.red(stopColor)
        val stopGreen = Color.green(stopColor)
        val stopBlue = Color.blue(stopColor)
        val sR = (startRed + (stopRed - startRed) * fraction).toInt()
        val sG = (startGreen + (stopGreen - startGreen) * fraction).toInt()
        val sB = (startBlue + (stopBlue - startBlue) * fraction).toInt()
        return Color.rgb(sR, sG, sB)
    }

    fun draw(
        canvas: Canvas?
    ) {
        if (!isPrepare)
            return
        // Pieces go tail first, so the wider, more opaque pieces near the head paint over earlier
        // ones.
        for (segment in segmentList) {
            paint.strokeWidth = segment.width
            // The colour is opaque (Color.rgb), so the piece's alpha goes on after it.
            paint.color = segment.color
            paint.alpha = segment.alpha
            canvas?.drawPath(segment.path, paint)
        }
        // Each frame's pieces are drawn once and then pooled, so the next update starts from an
        // empty list.
        recyclerPath()
    }

    fun recyclerPath() {
        for (segment in segmentList) {
            recycler(segment)
        }
        segmentList.clear()
    }

    /**
     * One cut piece of the trail, with the stroke width, alpha and colour that draw applies to it.
     */
    inner class Segment {
        val path: Path = Path()
        var width: Float = 0f
        var alpha: Int = 255
        var color: Int = 0
    }


}
