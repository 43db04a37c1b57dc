package org.valdarix.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * One item of a GalaxyLayout: a label with, above it, a planet (a shaded ball), a tilted ring
 * round it and a moon (a glowing arc) running along the ring. The near half of the ring and moon
 * is drawn over the ball and the far half behind it.
 *
 * The selected item shows its planet, ring and moon; the others show only their label. show() and
 * hide() animate between the two; the moon's flight from one planet to another is GalaxyMoon's.
 *
 * Only android:textSize and android:textColor are read from the attributes given (the
 * GalaxyLayout's own); the others (id, background, padding) belong to the layout, not to each item.
 */
class PlanetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context) {

    /** The ball. */
    val planet = Planet(0f)

    /** The ring round the ball. */
    val planetRing = PlanetRing()

    private val orbitRect = RectF()
    private val orbitMatrix = Matrix()

    /** The moon running along the ring; the same object as getMoon(). */
    @get:JvmName("moonProperty")
    val moon: Moon = Moon(this, orbitRect, orbitMatrix)

    private val ringPath = Path()
    private val ringMeasure = PathMeasure()

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var text = ""

    private var planetSelected = false
    private var circleDegree = DEFAULT_CIRCLE_DEGREE
    private var circleScale = DEFAULT_CIRCLE_SCALE
    private var gradientStart: Int? = null
    private var gradientEnd: Int? = null
    private var planetFocusX = 0f
    private var planetFocusY = 0f
    private var planetColor = Color.BLUE

    /** Height of the area the planet is drawn in; the label is below it. */
    private var graphicHeight = 0f
    /** Until when (uptime) a show or hide animation needs frames. */
    private var animateUntil = 0L
    /** The bound lifecycle is paused: no frames are asked for. */
    private var paused = false
    private var lifecycleOwner: LifecycleOwner? = null

    private val density = resources.displayMetrics.density
    private val preferredGraphicHeight = 56 * density
    private val labelGap = 4 * density

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    paused = false
                    invalidate()
                }
                Lifecycle.Event.ON_PAUSE -> paused = true
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                    if (lifecycleOwner === source) lifecycleOwner = null
                }
                else -> {}
            }
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, TEXT_ATTRS, defStyleAttr, 0)
        textPaint.textSize = a.getDimension(0, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        textPaint.color = a.getColor(1, DEFAULT_TEXT_COLOR)
        a.recycle()
        planetRing.circleWidth = 1.5f * density
        moon.maxWidth = 3f * density
        // Unselected until setSelect says otherwise: no moon shows.
        moon.isPrepare = false
        planetRing.paint.alpha = 0
    }

    /** The moon running along the ring; the same object as the property moon. */
    fun getMoon(): Moon = moon

    fun setText(text: String) {
        this.text = text
        requestLayout()
        invalidate()
    }

    /**
     * Shows (true) or hides (false) the planet, ring and moon at once, without animation.
     */
    fun setSelect(select: Boolean) {
        planetSelected = select
        moon.isPrepare = select
        planet.transY = if (select) 0f else graphicHeight
        planetRing.paint.alpha = if (select) 255 else 0
        invalidate()
    }

    /** Brings the planet up and fades the ring in; the moon arrives later (GalaxyMoon). */
    fun show() {
        planetSelected = true
        planet.up()
        planetRing.alpha(false, ANIMATION_DURATION)
        animateUntil = SystemClock.uptimeMillis() + ANIMATION_DURATION + FRAME_SLACK
        invalidate()
    }

    /** Drops the planet out of sight and fades the ring out; the moon flies off by itself. */
    fun hide() {
        planetSelected = false
        planet.down()
        planetRing.alpha(true, ANIMATION_DURATION)
        animateUntil = SystemClock.uptimeMillis() + ANIMATION_DURATION + FRAME_SLACK
        invalidate()
    }

    /** Tilt of the ring and the moon's orbit, in degrees (clockwise). */
    fun setCircleDegree(degree: Float) {
        circleDegree = degree
        layoutGeometry()
    }

    /** Size of the ring relative to the ball: 1 is the ball's size. */
    fun setCircleScale(scale: Float) {
        circleScale = scale
        layoutGeometry()
    }

    /** Colour of the ring near its centre; with setGradientEnd it shades the ring. */
    fun setGradientStart(color: Int) {
        gradientStart = color
        layoutGeometry()
    }

    /** Colour of the ring at its outer ends. */
    fun setGradientEnd(color: Int) {
        gradientEnd = color
        layoutGeometry()
    }

    /** Horizontal offset, in pixels, of the ball's highlight from its centre. */
    fun setPlanetFocusX(x: Float) {
        planetFocusX = x
        layoutGeometry()
    }

    /** Vertical offset, in pixels, of the ball's highlight from its centre. */
    fun setPlanetFocusY(y: Float) {
        planetFocusY = y
        layoutGeometry()
    }

    fun setPlanetColor(color: Int) {
        planetColor = color
        layoutGeometry()
    }

    /**
     * Follows owner's lifecycle: no frames are drawn while it is paused, and the binding ends
     * when it is destroyed.
     */
    fun ob(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /** Fills path with the moon's arc as now shown, in this view's coordinates. */
    fun getMoonPath(path: Path) {
        moon.currentSegment(path)
    }

    /**
     * Where to place the moon of a planet about to receive it: the angle of the moon's tail such
     * that it enters the orbit heading away from the planet it comes from, i.e. over the top when
     * it comes from the left (fromLeft) and along the bottom when it comes from the right. The
     * angle is one the moon's steps reach.
     */
    fun findGoodFlyInDegree(fromLeft: Boolean): Float =
        reachableDegree(if (fromLeft) TOP_DEGREE else BOTTOM_DEGREE)

    /**
     * Where the moon should stop before leaving this planet: the angle of the moon's tail such
     * that its head heads left (toLeft, along the bottom) or right (over the top). The angle is one
     * the moon's steps reach, so the moon stops there exactly.
     */
    fun findGoodFlyOutDegree(toLeft: Boolean): Float =
        reachableDegree((if (toLeft) BOTTOM_DEGREE else TOP_DEGREE) - moon.moonDegree)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = textPaint.fontMetrics
        val textHeight = fm.descent - fm.ascent
        val wantedHeight = (paddingTop + preferredGraphicHeight + labelGap + textHeight + paddingBottom).roundToInt()
        val wantedWidth = max(
            suggestedMinimumWidth,
            (textPaint.measureText(text) + paddingLeft + paddingRight).roundToInt()
        )
        setMeasuredDimension(
            resolveSize(wantedWidth, widthMeasureSpec),
            resolveSize(wantedHeight, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutGeometry()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        settleMoon()
        if (graphicHeight > 0f) {
            canvas.save()
            // The ball is hidden by moving it below this area.
            canvas.clipRect(0f, 0f, width.toFloat(), graphicHeight)
            planetRing.preDraw(canvas)
            moon.preDraw(canvas)
            planet.draw(canvas)
            planetRing.postDraw(canvas)
            moon.postDraw(canvas)
            canvas.restore()
        }
        val fm = textPaint.fontMetrics
        textPaint.isFakeBoldText = planetSelected
        textPaint.alpha = if (planetSelected) 255 else UNSELECTED_TEXT_ALPHA
        canvas.drawText(text, width / 2f, graphicHeight + labelGap - fm.ascent, textPaint)
        if (needsFrames()) postInvalidateOnAnimation()
    }

    private fun needsFrames(): Boolean =
        isAttachedToWindow && !paused &&
            (planetSelected || moon.isPrepare || moon.prepareMode ||
                SystemClock.uptimeMillis() < animateUntil)

    /**
     * Keeps the moon in step with the selection when pages change faster than the moon flies:
     * a moon told to fly off while it is not shown has nothing to wait for, so its flight starts
     * at once; a moon that arrives at a planet no longer selected is put out.
     */
    private fun settleMoon() {
        if (moon.prepareMode && !moon.isPrepare) {
            val flight = moon.callable
            moon.prepareMode = false
            moon.targetDegree = 0f
            moon.callable = null
            flight?.invoke()
        } else if (!planetSelected && moon.isPrepare && !moon.prepareMode) {
            moon.isPrepare = false
        }
    }

    /**
     * Sizes the ball, ring and orbit to the view and applies the colours and offsets set so far.
     */
    private fun layoutGeometry() {
        val w = width.toFloat()
        if (w <= 0f || height <= 0) return
        val fm = textPaint.fontMetrics
        graphicHeight = max(0f, height - paddingBottom - labelGap - (fm.descent - fm.ascent))
        val cx = w / 2f
        val cy = graphicHeight / 2f

        val ballDiameter = min(graphicHeight * 0.5f, w * 0.3f)
        // The ring is a circle flattened and then tilted; its radius is kept small enough for the
        // tilted ellipse, with the moon's stroke, to stay inside the drawing area.
        val theta = Math.toRadians(circleDegree.toDouble())
        val xExtent = sqrt(cos(theta) * cos(theta) + FLATTEN * FLATTEN * sin(theta) * sin(theta)).toFloat()
        val yExtent = sqrt(sin(theta) * sin(theta) + FLATTEN * FLATTEN * cos(theta) * cos(theta)).toFloat()
        val margin = moon.maxWidth + planetRing.circleWidth
        val radius = max(
            0f,
            minOf(ballDiameter / 2f * circleScale, (cx - margin) / xExtent, (cy - margin) / yExtent)
        )
        orbitRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        orbitMatrix.reset()
        orbitMatrix.postScale(1f, FLATTEN.toFloat(), cx, cy)
        orbitMatrix.postRotate(circleDegree, cx, cy)

        // Near half first (0 to 180 degrees, the lower half), as PlanetRing.initPath expects.
        ringPath.reset()
        ringPath.addArc(orbitRect, 0f, 180f)
        ringPath.arcTo(orbitRect, 180f, 180f, false)
        ringPath.transform(orbitMatrix)
        ringMeasure.setPath(ringPath, false)
        planetRing.initPath(ringMeasure)
        val start = gradientStart
        val end = gradientEnd
        planetRing.circleShader = if ((start != null || end != null) && radius > 0f) {
            RadialGradient(
                cx, cy, radius,
                start ?: planetRing.circleColor, end ?: planetRing.circleColor,
                Shader.TileMode.CLAMP
            )
        } else {
            null
        }
        if (!planetSelected && SystemClock.uptimeMillis() >= animateUntil) planetRing.paint.alpha = 0

        planet.radius = ballDiameter
        planet.width = w
        planet.height = graphicHeight
        planet.planetFocusX = planetFocusX
        planet.planetFocusY = planetFocusY
        // Assigning the colour rebuilds the ball's shading from the values above.
        planet.planetColor = planetColor
        if (SystemClock.uptimeMillis() >= animateUntil) {
            planet.transY = if (planetSelected) 0f else graphicHeight
        }
        invalidate()
    }

    /**
     * The angle nearest to degree that the moon reaches: the moon starts at 0 and moves a fixed
     * step each frame, and stops only on an angle of that grid (Moon.postDraw takes the nearest).
     * 0 and 360 are avoided, since the moon's angle wraps there.
     */
    private fun reachableDegree(degree: Float): Float {
        val step = MOON_STEP * max(1, abs(moon.speed))
        val steps = (360f / step).roundToInt()
        val normalized = ((degree % 360f) + 360f) % 360f
        val k = (normalized / step).roundToInt().coerceIn(1, max(1, steps - 1))
        return k * step
    }

    companion object {
        /** android:textSize then android:textColor, in the ascending order obtainStyledAttributes needs. */
        private val TEXT_ATTRS = intArrayOf(android.R.attr.textSize, android.R.attr.textColor)
        private const val DEFAULT_TEXT_COLOR = 0xFF333333.toInt()
        private const val UNSELECTED_TEXT_ALPHA = 153
        private const val DEFAULT_CIRCLE_DEGREE = -20f
        private const val DEFAULT_CIRCLE_SCALE = 1.6f
        /** How flat the ring is: its height over its width before the tilt. */
        private const val FLATTEN = 0.32
        /** Degrees the moon moves per frame at speed 1 (Moon.calculate). */
        private const val MOON_STEP = 1.8f
        private const val TOP_DEGREE = 270f
        private const val BOTTOM_DEGREE = 90f
        private const val ANIMATION_DURATION = 350L
        private const val FRAME_SLACK = 50L
    }
}
