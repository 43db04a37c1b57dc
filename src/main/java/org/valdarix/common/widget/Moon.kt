/*
 * Draws a turning arc of moonDegree degrees on the oval in rect, mapped through mMatrix, as a
 * chain of short pieces that grow wider and more opaque toward the arc's end. Each preDraw call
 * advances the start angle in calculate and splits the arc at 180 and 360 degrees into a back path
 * and a front path. It then draws the back pieces. postDraw draws the front pieces using the
 * measure, piece length, drawIndex and requiredLen that preDraw left behind, so the two must run
 * in that order each frame. flyToDegree arms a stop that postDraw checks, and cached pieces are
 * borrowed from and returned to a small Segment pool.
 */
package org.valdarix.common.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * 月亮圆盘
 */
class Moon(var planetView: PlanetView
           , var rect: RectF
           , private val mMatrix: Matrix) {

    /**
     * Set by flyToDegree and cleared by postDraw once the target is reached; while false, postDraw
     * never stops the motion.
     */
    var prepareMode: Boolean = false
    /**
     * Angle the start of the arc is steered toward, compared with mDegree round the circle.
     */
    var targetDegree: Float = 0f
    var callable:(() -> Unit)? = null

    /**
     * When false, preDraw draws nothing and postDraw returns true at once; postDraw sets it false
     * on reaching the target, and nothing in this class sets it back.
     */
    var isPrepare = true
    /**
     * Multiplied by 1.8 degrees per calculate; the sign picks the direction, and its size also
     * sets the stop tolerance in postDraw.
     */
    var speed = 1

    /**
     * Base for stroke widths when distanceEffect is on; the widest piece ranges from 0.33 to 1.0
     * of it, depending on the end angle.
     */
    var maxWidth = 0f
    // 月宫圆弧长度
    var moonDegree = 60F
    /**
     * Whole arc in screen space, rebuilt by each calculate and measured to size the pieces.
     */
    val segment = Path()
    private val forceSegmentPath = Path()
    private val backgroundSegmentPath = Path()
    /**
     * Scratch path shared by every direct draw loop, so each loop resets it before taking a piece.
     */
    private val pointPath = Path()

    var distanceEffect = true
    private val paint: Paint = Paint()
    /**
     * Start angle of the arc in degrees, changed only by calculate and setDegree.
     */
    private var mDegree = 0F

    /**
     * Shared by calculate, preDraw and postDraw, each of which points it at the path it needs
     * before reading lengths or segments.
     */
    private val segmentMeasure = PathMeasure()
    /**
     * Number of pieces the whole arc is cut into, at least 1.
     */
    private var bestMatch = 10
    private var length = 0f
    /**
     * Index of the piece where the back part hands over to the front part; set by the back pass
     * and read by the front pass.
     */
    private var drawIndex = 0
    /**
     * Length of the back path left after its whole pieces; the piece that straddles the split is
     * shared between both paths.
     */
    private var requiredLen = 0F
    private var calculateBeforeDraw = false
    var moonColor: Int = Color.BLUE
    set(value) {
        field = value
        paint.color = moonColor
    }

    /**
     * Pieces cached by calculate for each path; they go back to the pool at the start of the next
     * calculate.
     */
    private val forcePathList: ArrayList<Segment> = arrayListOf()
    private val backgroundPathList: ArrayList<Segment> = arrayListOf()

    /**
     * obtain takes from the front of this list and makes a new Segment when it is empty, so the
     * pool grows to the largest number in use at once.
     */
    private val pathPool: ArrayList<Segment> = arrayListOf(
            Segment(),
            Segment(),
            Segment(),
            Segment(),
            Segment(),
            Segment(),
            Segment())

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.color = moonColor
    }

    /**
     * Fills path with the current arc in screen space, without the front and back split; path is
     * cleared first.
     */
    fun currentSegment(path: Path){
        path.reset()
        addArc(path, mDegree, moonDegree)
        path.transform(mMatrix)
    }

    inner class Segment {
        var width = 0F
        val path = Path()
        var alpha = 255
    }

    /**
     * Only the path is cleared; width and alpha are overwritten by whoever obtains the segment
     * next.
     */
    private fun recycler(segment: Segment) {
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

    /**
     * Advances the angle by one step and rebuilds every derived value: the widest stroke, the
     * front and back split, the piece size and the cached piece lists.
     */
    private fun calculate() {
        // Each call moves 1.8 degrees per unit of speed, and a negative speed turns the other way.
        // The wraps keep mDegree within [0, 360] for small steps from inside that range, so the
        // widths and the split below see the same angles either way.
        mDegree += (speed * 1.8F)
        if (mDegree > 360F) {
            mDegree -= 360F
        }

        if (mDegree < 0) {
            mDegree += 360
        }

        forceSegmentPath.reset()
        backgroundSegmentPath.reset()
        secondExtent = false

        endDegree = mDegree + moonDegree
        if (endDegree >= 360F) {
            endDegree -= 360
        }
        if (endDegree <= -360F) {
            endDegree += 360
        }

        if (distanceEffect) {
            // Scales the widest stroke by where the arc ends: maxWidth at 90, about 0.67 of it at
            // 0 and 180, and 0.33 at 270. Example: maxWidth 30 and endDegree 45 give 25.05. Without
            // distanceEffect, widths use a fixed 10 instead.
            if (endDegree <= 90F) {
                maxStrokeWidth = maxWidth * 0.67F + endDegree / 90F * maxWidth * 0.33F
            } else if (endDegree <= 180F) {
                maxStrokeWidth = maxWidth * 0.67F + (180F - endDegree) / 90F * maxWidth * 0.33F
            } else if (endDegree <= 270F) {
                maxStrokeWidth = maxWidth * 0.33F + (270F - endDegree) / 90F * maxWidth * 0.33F
            } else if (endDegree <= 360F) {
                maxStrokeWidth = maxWidth * 0.67F - (360F - endDegree) / 90F * maxWidth * 0.33F
            }
        }

        // endDegree is recomputed here without the wrap, so the split below sees the true end
        // angle, which can pass 360. Android arc angles run clockwise from 3 o'clock, so 0..180 is
        // the lower half on screen. That part goes to forceSegmentPath, which postDraw draws. The
        // rest goes to backgroundSegmentPath, which preDraw draws.
        endDegree = mDegree + moonDegree
        if (endDegree <= 180F) {
            addArc(forceSegmentPath, mDegree, moonDegree)
        } else {
            // The arc starts in the lower half and ends past 180, so it crosses 180 and both paths
            // are laid out backward from the arc's end.
            if (mDegree < 180F) {
                secondExtent = true
                addArc(forceSegmentPath, mDegree, 180 - mDegree)
                addArc(backgroundSegmentPath, 180F, endDegree - 180F)
            } else {
                if (endDegree <= 360F) {
                    addArc(backgroundSegmentPath, mDegree, moonDegree)
                } else {
                    addArc(backgroundSegmentPath, mDegree, 360F - mDegree)
                    addArc(forceSegmentPath, 0F, endDegree - 360F)
                }
            }
        }

        segment.reset()
        addArc(segment, mDegree, moonDegree)
        segment.transform(mMatrix)
        segmentMeasure.setPath(segment, false)
        // Pieces are at most 5 px: a 102 px arc gives 102 / 5 + 1 = 21.4, so 21 pieces of about
        // 4.86 px.
        bestMatch = (segmentMeasure.length / 5 + 1).toInt()
        length = segmentMeasure.length / bestMatch
        forceSegmentPath.transform(mMatrix)
        backgroundSegmentPath.transform(mMatrix)

        drawIndex = 0
        requiredLen = 0F
        calculateBeforeDraw = true
        // The pieces of the frame before go back to the pool before this frame's are found.
        backgroundPathList.forEach { recycler(it) }
        backgroundPathList.clear()
        forcePathList.forEach { recycler(it) }
        forcePathList.clear()

        // Example: a 30 px back path with 4.86 px pieces gives drawIndex 6 and requiredLen about
        // 0.86.
        if (!backgroundSegmentPath.isEmpty) {
            segmentMeasure.setPath(backgroundSegmentPath, false)
            drawIndex = (segmentMeasure.length.div(length)).toInt()
            requiredLen = segmentMeasure.length.rem(length)
            if (secondExtent) {
                findBackgroundReversPath()
            } else {
                findBackgroundPath()
            }
        }
        // The front search runs after the back one because it starts from the drawIndex and
        // requiredLen the back search leaves.
        if (!forceSegmentPath.isEmpty) {
            segmentMeasure.setPath(forceSegmentPath, false)

            if (secondExtent) {
                findForceReversPath()
            } else {
                findForcePath()
            }
        }
    }

    private fun addArc(path: Path, start: Float, angle: Float) {
        path.addArc(rect, start, angle)
    }

    /**
     * Advances and lays out the frame, then draws the back part straight to canvas rather than
     * from backgroundPathList.
     */
    fun preDraw(canvas: Canvas?) {
        if (!isPrepare) return
        calculate()
        if (!backgroundSegmentPath.isEmpty) {
            // drawIndex and requiredLen are taken again because calculate's front search has moved
            // drawIndex; postDraw relies on what this pass leaves.
            segmentMeasure.setPath(backgroundSegmentPath, false)
            drawIndex = (segmentMeasure.length.div(length)).toInt()
            requiredLen = segmentMeasure.length.rem(length)
            if (secondExtent) {
                drawBackgroundSegmentPathRevers(canvas)
            } else {
                drawBackgroundSegmentPath(canvas, length)
            }
        }
    }

    /**
     * Walks back from the end of the back path using whole-arc indices, so the widest piece lands
     * at the arc's end. getSegment pins a negative start to 0, so the piece straddling 180 is kept
     * in part; the next has no length, returns false and leaves drawIndex on the straddling piece.
     */
    private fun findBackgroundReversPath() {
        var segmentLen = segmentMeasure.length
        // 不可见部分
        var posLength: Float
        for (i in bestMatch  - 1 downTo 0) {
            val segment = obtain()
            posLength = segmentLen - (bestMatch - i) * length
            if (!segmentMeasure.getSegment(posLength, posLength + length, segment.path, true))
                return

            drawIndex = i
            segment.width = calculateStrokeWidth(i)
            // Alpha runs from 55 at index 0 to 255 at index bestMatch - 1; with one piece, 0 / 0
            // is NaN, which toInt turns into 0, giving 55.
            segment.alpha = (200F * (i.toFloat() / (bestMatch  - 1))).toInt() + 55
            backgroundPathList.add(segment)
        }
    }

    /**
     * Forward layout from the start of the back path; the piece at drawIndex is pinned to the
     * path's end, so it is partial, or empty when requiredLen is 0.
     */
    private fun findBackgroundPath() {
        if (drawIndex >= 0) {
            for (i in 0..drawIndex) {
                val segment = obtain()
                val posLength = i * length
                segmentMeasure.getSegment(posLength, posLength + length, segment.path, true)
                segment.width = calculateStrokeWidth(i)
                segment.alpha = (200F * (i.toFloat() / (bestMatch - 1))).toInt() + 55
                backgroundPathList.add(segment)
            }
        }
    }

    /**
     * Draws the back pieces cached by calculate and returns each to the pool.
     */
    private fun drawBackground(canvas: Canvas?) {
        for (segment in backgroundPathList) {
            paint.strokeWidth = segment.width
            paint.alpha = segment.alpha
            canvas?.drawPath(segment.path, paint)
            recycler(segment)
        }
        backgroundPathList.clear()
    }

    /**
     * 绘制剩余的运动图
     * @param canvas Canvas
     */
    private fun drawBackgroundSegmentPathRevers(canvas: Canvas?) {
        // Same layout as findBackgroundReversPath, drawn straight to canvas; the drawIndex it
        // leaves is where drawForceSegmentPathRevers starts.
        var segmentLen = segmentMeasure.length
        // 不可见部分
        var posLength: Float
        for (i in bestMatch  - 1 downTo 0) {
            pointPath.reset()
            posLength = segmentLen - (bestMatch - i) * length
            if (!segmentMeasure.getSegment(posLength, posLength + length, pointPath, true))
                return

            drawIndex = i
            paint.strokeWidth = calculateStrokeWidth(i)
            paint.alpha = (200F * (i.toFloat() / (bestMatch  - 1))).toInt() + 55
            canvas?.drawPath(pointPath, paint)
        }
    }

    /**
     * 绘制剩余的运动图
     * @param canvas Canvas
     * @param length Float
     */
    private fun drawBackgroundSegmentPath(canvas: Canvas?, length: Float) {
        // Same forward layout as findBackgroundPath, drawn straight to canvas.
        if (drawIndex >= 0) {
            for (i in 0..drawIndex) {
                pointPath.reset()
                val posLength = i * length
                segmentMeasure.getSegment(posLength, posLength + length, pointPath, true)
                paint.strokeWidth = calculateStrokeWidth(i)
                paint.alpha = (200F * (i.toFloat() / (bestMatch - 1))).toInt() + 55
                canvas?.drawPath(pointPath, paint)
            }
        }
    }

    /**
     * Draws the front part with the layout preDraw left, then checks the stop; returns false only
     * on the frame that reaches the target.
     */
    fun postDraw(canvas: Canvas?): Boolean {

        if (!isPrepare) return true
        if (!forceSegmentPath.isEmpty) {
            segmentMeasure.setPath(forceSegmentPath, false)
            /**
             * 是否是第二象限绘制路径（该象限左右会闭合，需要特殊处理）
             */
            if (secondExtent) {
                drawForceSegmentPathRevers(canvas, length)
            } else {
                drawForceSegmentPath(canvas, length)
            }
        }


        // Finishes when mDegree is the step angle nearest to targetDegree (within half a step,
        // taken round the circle). The callback runs before the state is cleared, and pooled
        // segments go back to pathPool.
        val gap = ((targetDegree - mDegree) % 360F + 360F) % 360F
        // Example: targetDegree 0, mDegree 359.5 and speed 1 give gap 0.5, within the 0.9
        // tolerance, so this frame stops.
        if (prepareMode && minOf(gap, 360F - gap) <= (speed * 0.9F).absoluteValue) {
            isPrepare = false
            callable?.invoke()
            prepareMode = false
            targetDegree = 0F
            // Cancels a calculate started by drawForeground, if one is held.
            job?.cancel()
            job = null
            callable = null
            for (segment in backgroundPathList) {
                recycler(segment)
            }
            backgroundPathList.clear()

            for (segment in forcePathList) {
                recycler(segment)
            }
            forcePathList.clear()
            return false
        }

        return true
    }

    private var job: Job? = null

    /**
     * Draws the cached front pieces, returns them to the pool, then starts the next calculate on a
     * Default dispatcher coroutine kept in job.
     */
    private fun drawForeground(canvas: Canvas?) {
        for (segment in forcePathList) {
            paint.strokeWidth = segment.width
            paint.alpha = segment.alpha
            canvas?.drawPath(segment.path, paint)
            recycler(segment)
        }
        forcePathList.clear()
        calculateBeforeDraw = false
        job = GlobalScope.launch(Dispatchers.Default) {
            calculate()
        }
    }

    /**
     * 第二象限运动点
     * @param canvas Canvas?
     * @param length Float
     */
    private fun drawForceSegmentPathRevers(canvas: Canvas?, length: Float) {
        // Continues the indices the back pass counted down to. Example: back remainder 0.86 and
        // piece 4.86 leave 4.0 px of the straddling piece at the end of the front path, drawn with
        // drawIndex's width.
        val max = bestMatch - 1
        val segmentLen = segmentMeasure.length
        // 不可见部分
        var posLength: Float
        if (requiredLen > 0) {
            // 不可见 不完全部分
            posLength = length - requiredLen
            pointPath.reset()
            segmentMeasure.getSegment(segmentLen - posLength, segmentLen, pointPath, true)
            paint.strokeWidth = calculateStrokeWidth(drawIndex)
            paint.alpha = (200F * (drawIndex.toFloat() / max)).toInt() + 55
            canvas?.drawPath(pointPath, paint)
        } else {
            posLength = 0F
        }

        // The piece at drawIndex ends with the partial piece above (or is empty), so the whole
        // pieces start one index lower.
        for (i in drawIndex - 1 downTo 0) {
            pointPath.reset()
            val pos = segmentLen - posLength - (drawIndex - i) * length
            segmentMeasure.getSegment(pos, pos + length, pointPath, true)
            paint.strokeWidth = calculateStrokeWidth(i)
            paint.alpha = (200F * (i.toFloat() / max)).toInt() + 55
            canvas?.drawPath(pointPath, paint)
        }
    }

    /**
     * 计算第二象限运动点
     */
    private fun findForceReversPath() {
        // Cached form of drawForceSegmentPathRevers, with the same positions, widths and alphas.
        val max = bestMatch - 1
        val segmentLen = segmentMeasure.length
        // 不可见部分
        var posLength: Float
        if (requiredLen > 0) {
            // 不可见 不完全部分
            posLength = length - requiredLen
            val segment = obtain()
            segmentMeasure.getSegment(segmentLen - posLength, segmentLen, segment.path, true)
            segment.width = calculateStrokeWidth(drawIndex)
            segment.alpha = (200F * (drawIndex.toFloat() / max)).toInt() + 55
            forcePathList.add(segment)
        } else {
            posLength = 0F
        }

        for (i in drawIndex - 1 downTo 0) {
            val segment = obtain()
            val pos = segmentLen - posLength - (drawIndex - i) * length
            segmentMeasure.getSegment(pos, pos + length, segment.path, true)
            segment.width = calculateStrokeWidth(i)
            segment.alpha = (200F * (i.toFloat() / max)).toInt() + 55
            forcePathList.add(segment)
        }
    }

    /**
     * Forward layout from the front path's start: the rest of the straddling piece first, then
     * whole pieces up to max. When the whole arc is in front, drawIndex and requiredLen are 0, so
     * indices run 0..max from the start.
     */
    private fun findForcePath() {
        val max = bestMatch - 1
        var posLength = 0F

        if (requiredLen > 0) {
            posLength = length - requiredLen
            val segment = obtain()
            segmentMeasure.getSegment(0F, length - requiredLen, segment.path, true)
            segment.width = calculateStrokeWidth(drawIndex)
            segment.alpha = (200F * (drawIndex.toFloat() / max)).toInt() + 55
            forcePathList.add(segment)
            // The straddling piece used this index, so whole pieces begin at the next one.
            drawIndex++
        }

        for (i in drawIndex..max) {
            val segment = obtain()
            // posLength skips the part taken by the straddling piece; i - drawIndex counts whole
            // pieces after it.
            val posLen = 0F + posLength + (i - drawIndex) * length
            segmentMeasure.getSegment(posLen, posLen + length, segment.path, true)
            segment.width = calculateStrokeWidth(i)
            segment.alpha = (200F * (i.toFloat() / max)).toInt() + 55
            forcePathList.add(segment)
        }
    }

    /**
     * 绘制运动部分
     * @param canvas Canvas
     * @param length Float
     */
    private fun drawForceSegmentPath(canvas: Canvas?, length: Float) {
        // Same layout as findForcePath, drawn straight to canvas; it also moves drawIndex past the
        // straddling piece.
        val max = bestMatch - 1
        var posLength = 0F
        if (requiredLen > 0) {
            posLength = length - requiredLen
            pointPath.reset()
            segmentMeasure.getSegment(0F, length - requiredLen, pointPath, true)
            paint.strokeWidth = calculateStrokeWidth(drawIndex)
            paint.alpha = (200F * (drawIndex.toFloat() / max)).toInt() + 55
            canvas?.drawPath(pointPath, paint)
            drawIndex++
        }

        for (i in drawIndex..max) {
            pointPath.reset()
            val posLen = 0F + posLength + (i - drawIndex) * length
            segmentMeasure.getSegment(posLen, posLen + length, pointPath, true)
            paint.strokeWidth = calculateStrokeWidth(i)
            paint.alpha = (200F * (i.toFloat() / max)).toInt() + 55
            canvas?.drawPath(pointPath, paint)
        }
    }


    /**
     * 计算绘制 画笔宽度
     * @param index Int
     * @return Float
     */
    private fun calculateStrokeWidth(index: Int): Float {
        // Width rises linearly from 1 at index 0; with 21 pieces and maxStrokeWidth 25.05, index
        // 20 gives about 24.86.
        return index.toFloat() / bestMatch * (if (distanceEffect) {
            maxStrokeWidth
        } else {
            10F
        }) + 1F
    }

    /**
     * Widest stroke for the current end angle, set by calculate, or here while it is still 0.
     */
    var maxStrokeWidth = 0F

    /**
     * 计算绘制的最大宽度
     * @return Float
     */
    fun currentMaxStrokeWidth(): Float {
        // Computed here only while no width has been set; otherwise the value from the last
        // calculate is returned. The added 1 matches the offset in calculateStrokeWidth.
        if (maxStrokeWidth == 0F) {
            endDegree = mDegree + moonDegree
            if (endDegree >= 360F) {
                endDegree -= 360F
            }
            if (endDegree <= -360F) {
                endDegree += 360F
            }

            if (distanceEffect) {
                if (endDegree <= 90F) {
                    maxStrokeWidth = maxWidth * 0.67F + endDegree / 90F * maxWidth * 0.33F
                } else if (endDegree <= 180F) {
                    maxStrokeWidth = maxWidth * 0.67F + (180F - endDegree) / 90F * maxWidth * 0.33F
                } else if (endDegree <= 270F) {
                    maxStrokeWidth = maxWidth * 0.33F + (270F - endDegree) / 90F * maxWidth * 0.33F
                } else if (endDegree <= 360F) {
                    maxStrokeWidth = maxWidth * 0.67F - (360F - endDegree) / 90F * maxWidth * 0.33F
                }
            }
        }
        return (if (distanceEffect) maxStrokeWidth else 10F) + 1F
    }

    /**
     * After calculate this holds the unwrapped end angle, which can pass 360.
     */
    private var endDegree = 0F
    /**
     * True when the arc starts below 180 and ends past it; selects the backward layouts.
     */
    private var secondExtent = false

    /**
     * 开始预备动画
     *
     * @param degree Float
     * @param onReached ()
     */
    fun flyToDegree(degree: Float, onReached: () -> Unit) {
        // Only arms the stop. The arc keeps moving at speed until postDraw sees it near degree and
        // calls onReached once.
        targetDegree = degree
        prepareMode = true
        callable = onReached
    }

    /**
     * 设置平面旋转度数
     * @param degree Float
     */
    fun setDegree(degree: Float) {
        // No wrap here; calculate subtracts 360 at most once per call, so 720 becomes 361.8 after
        // one step at speed 1 and 3.6 after the next.
        mDegree = degree
    }

}
