/*
 * A horizontal row of PlanetView children built from the items attribute, one per entry, each
 * styled from parallel '|'-separated attribute lists. The constructor reads attributes first, then
 * builds the planets, so activeIndex from XML decides which planet starts selected. A shared
 * GalaxyMoon is drawn over the children in dispatchDraw. bindViewPager keeps the selected planet
 * in step with a ViewPager, running the moon hand-off from the old planet to the new one on each
 * page change.
 */
package org.valdarix.common.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import org.valdarix.common.R
import org.valdarix.common.ext.color

class GalaxyLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyleAttr: Int=0) :
    LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Takes effect only when the constructing context is itself an AppCompatActivity; otherwise
     * call ob() with an owner.
     */
    private var autoBindContextLifeCircle = false
    /**
     * Its size fixes the number of planets; without the items attribute it stays null and no
     * planets are built.
     */
    private var textArray: Array<CharSequence>? = null
    /**
     * These lists are parallel to textArray: entry i styles planet i, and a missing list or an
     * index past its end leaves that planet's default.
     */
    private var moonColors: List<String>? = null
    private var circleColors: List<String>? = null
    private var circleDegrees: List<String>? = null
    private var circleScales: List<String>? = null
    private var gradientStarts: List<String>? = null
    private var gradientEnds: List<String>? = null
    private var moonDegrees: List<String>? = null
    private var planetFocusXs: List<String>? = null
    private var planetFocusYs: List<String>? = null
    private var planetColors: List<String>? = null
    private val galaxyMoon: GalaxyMoon = GalaxyMoon(this)
    /**
     * Writing this directly does not change any planet's selected state; onPageSelected updates it
     * only after swapping the planets.
     */
    var activeIndex = 0
    /**
     * Null when there are no items, in which case setOnItemClickListener and ob do nothing.
     */
    private var planetList: Array<PlanetView>? = null

    init {
        // The TypedArray is fully read by resolve and then recycled, so nothing may read it
        // afterwards.
        val a =context.obtainStyledAttributes(attributeSet, R.styleable.GalaxyLayout)
        resolve(a)
        a.recycle()
        textArray?.let { texts ->
            planetList = Array(texts.size){
                 PlanetView(context, attributeSet, defStyleAttr).also {pv->
                    pv.setText(texts[it].toString())
                    // Only the planet at activeIndex starts selected; an activeIndex outside the
                    // items selects none.
                    pv.setSelect(it == activeIndex)
                    // A width of 0 with weight 1 splits the width equally, so with four items each
                    // planet gets a quarter.
                    pv.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    moonColors?.getOrNull(it)?.let { color ->
                        val colorValue = color(color)
                        // A color() result equal to Int.MAX_VALUE is not applied, and the planet
                        // keeps its default.
                        if (colorValue != Int.MAX_VALUE) {
                            pv.moon.moonColor = colorValue
                        }
                    }
                    circleColors?.getOrNull(it)?.let { color ->
                        val colorValue = color(color)
                        if (colorValue != Int.MAX_VALUE) {
                            pv.planetRing.circleColor = colorValue
                        }
                    }
                    // Entries that do not parse as floats are skipped, so "45" sets 45f while a
                    // non-numeric entry changes nothing.
                    circleDegrees?.getOrNull(it)?.toFloatOrNull()?.let { value ->
                        pv.setCircleDegree(value)
                    }
                    circleScales?.getOrNull(it)?.toFloatOrNull()?.let { value ->
                        pv.setCircleScale(value)
                    }
                    gradientStarts?.getOrNull(it)?.let { color ->
                        val colorValue = color(color)
                        if (colorValue != Int.MAX_VALUE) {
                            pv.setGradientStart(colorValue)
                        }
                    }
                    gradientEnds?.getOrNull(it)?.let { color ->
                        val colorValue = color(color)
                        if (colorValue != Int.MAX_VALUE) {
                            pv.setGradientEnd(colorValue)
                        }
                    }
                    moonDegrees?.getOrNull(it)?.toFloatOrNull()?.let { value ->
                        pv.moon.moonDegree = value
                    }
                    planetFocusXs?.getOrNull(it)?.toFloatOrNull()?.let { value ->
                        pv.setPlanetFocusX(value)
                    }
                    planetFocusYs?.getOrNull(it)?.toFloatOrNull()?.let { value ->
                        pv.setPlanetFocusY(value)
                    }
                    planetColors?.getOrNull(it)?.let { color ->
                        val colorValue = color(color)
                        if (colorValue != Int.MAX_VALUE) {
                            pv.setPlanetColor(colorValue)
                        }
                    }
                    // The check is on the context object itself, so a wrapper context around an
                    // activity does not match.
                    if (autoBindContextLifeCircle && context is AppCompatActivity) {
                        pv.ob(context)
                    }
                    super.addView(pv)

                }
            }
        }

        // Clears the ViewGroup's default no-draw flag so the layout's own draw pass runs.
        setWillNotDraw(false)
    }

    // List attributes are given as '|'-separated strings, one entry per planet
    private fun resolve(a: TypedArray) {
        // Only attributes actually set are visited, so absent ones keep their null or false
        // defaults.
        for (i in 0 until a.indexCount) {
            val index = a.getIndex(i)
            if (index == R.styleable.GalaxyLayout_active) {
                activeIndex = a.getInt(index, 0)
            } else if (index == R.styleable.GalaxyLayout_items) {
                textArray = a.getTextArray(index)
            } else if (index == R.styleable.GalaxyLayout_autoBindContextLifeCircle) {
                autoBindContextLifeCircle = a.getBoolean(index, false)
            } else if (index == R.styleable.GalaxyLayout_moonColors) {
                // Splitting keeps entry positions, so "1|2|3" yields three entries for planets 0,
                // 1 and 2.
                moonColors = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_circleColors) {
                circleColors = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_circleDegrees) {
                circleDegrees = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_circleScales) {
                circleScales = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_gradientStarts) {
                gradientStarts = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_gradientEnds) {
                gradientEnds = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_moonDegrees) {
                moonDegrees = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_planetFocusXs) {
                planetFocusXs = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_planetFocusYs) {
                planetFocusYs = a.getString(index)?.split("|")
            } else if (index == R.styleable.GalaxyLayout_planetColors) {
                planetColors = a.getString(index)?.split("|")
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * The moon is drawn after super draws the children, so it appears above the planets.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        galaxyMoon.draw(canvas)
    }

    /**
     * Replaces every planet's click listener; bindViewPager also calls this, so a later call
     * replaces the pager binding.
     */
    fun setOnItemClickListener(listener: (index: Int, view: PlanetView) -> Unit) {
        planetList?.forEachIndexed { index, pv ->
            pv.setOnClickListener {
                listener.invoke(index,pv)
            }
        }
    }

    fun bindViewPager(viewPager: ViewPager, smoothScroll: Boolean) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Precondition: every pager position must index into planetList, or the get call
            // throws.
            override fun onPageSelected(position: Int) {
                // Returning early avoids sending a planet's moon to itself when the page is
                // already the active one.
                if (activeIndex == position) {
                    return
                }
                val oldPlanet = planetList?.get(activeIndex)
                val newPlanet = planetList?.get(position)
                // Direction picks the angles: going from page 1 to 3, the new moon starts at
                // findGoodFlyInDegree(true) and the old one flies to findGoodFlyOutDegree(false).
                newPlanet!!.moon.setDegree(newPlanet.findGoodFlyInDegree(position > activeIndex))
                oldPlanet!!.moon.flyToDegree(
                    oldPlanet.findGoodFlyOutDegree(position < activeIndex)
                ) {
                    // Runs only after the old moon's flight finishes; when prepare completes, the
                    // new planet's moon is marked prepared and the shared moon is cleared and
                    // recycled.
                    galaxyMoon.prepare(
                        oldPlanet,
                        newPlanet
                    ) {
                        newPlanet.moon.isPrepare=true
                        galaxyMoon.isPrepare=false
                        galaxyMoon.recyclerPath()
                    }
                }
                // The hide, the show and the index update run at once, without waiting for the
                // animation, so a quick next selection starts from the new index.
                oldPlanet.hide()
                newPlanet.show()
                activeIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // A planet click only moves the pager, and the planet change then happens through
        // onPageSelected.
        setOnItemClickListener { index, _ ->
            viewPager.setCurrentItem(index, smoothScroll)
        }
    }

    /**
     * Passes the owner to every planet's ob, for layouts where autoBindContextLifeCircle did not
     * bind one at construction.
     */
    fun ob(lifecycleOwner: LifecycleOwner){
        planetList?.forEach {
            it.ob(lifecycleOwner)
        }
    }
}
