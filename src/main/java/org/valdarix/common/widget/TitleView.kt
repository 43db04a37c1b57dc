/*
 * Builds a title bar as a FrameLayout. Style attributes are read first from the theme's
 * titleBarStyle and then from the XML tag, and the results are stored in fields. Those fields then
 * build three children: a left back image, a centered title text, and a right container that may
 * hold an image and a text. Top padding equal to the status bar height places the content below
 * the status bar. Later setters show or hide the right container and create its children on first
 * use. Click handlers are stored as lambdas and read when a click happens, so they can be set at
 * any time after construction.
 */
package org.valdarix.common.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import org.valdarix.common.R
import org.valdarix.common.ext.dp
import org.valdarix.common.utils.ScreenUtil
import org.valdarix.common.utils.SystemBarTintManager

class TitleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Size in pixels used as the square size of the left and right images and as the height of the
     * title and the right container. It stays 0 if no style sets it, which gives those children
     * zero size.
     */
    private var titleBarHeight = 0
    private var statusBarHeight = 0
    private var titleDrawableRight = 0
    private var titleDrawableLeft = 0
    private var titleDrawableTop = 0
    private var titleDrawableBottom = 0
    private var titleDrawablePadding = 0
    private var titleLeftMargin = 0
    private var titleBtnColor = 0
    private var titleColor = 0
    private var titleSize = 0
    private var titleBtnSize = 0
    private var titleBackground: Drawable? = null
    private var leftImgRes = 0
    private var rightImgRes = 0
    /**
     * Shows or hides the left image, and also decides whether the title reserves titleBarHeight of
     * margin on each side.
     */
    private var showBack = true
    private var drawBottomLine = false
    private var title: String? = ""
    private var rightText: String? = ""
    /**
     * A value of 0 centers the title both ways. Any other value centers it only vertically,
     * leaving it at the start.
     */
    private var titleTextGravity = 0

    private var titleTextView: TextView? = null
    private var rightViewParent: FrameLayout? = null
    private var rightImageView: ImageView? = null
    private var rightTextView: TextView? = null
    private var leftImageView: ImageView? = null

    /**
     * The listeners set in initViews invoke whatever lambda these fields hold when the click
     * happens, so a handler assigned after construction still takes effect; a null handler makes
     * the click do nothing.
     */
    private var onLeftClick: ((View) -> Unit)? = null
    private var onRightClick: ((View) -> Unit)? = null

    init {
        init(attributeSet)
    }

    /**
     * Attributes must be read before initViews, because every child is configured from the fields
     * that readAttrs fills. setWillNotDraw(false) clears the flag a ViewGroup sets by default, so
     * this view's own drawing pass runs.
     */
    fun init(attributeSet: AttributeSet?) {
        readAttrs(attributeSet)
        initViews()
        setWillNotDraw(false)
    }

    private fun readAttrs(attributeSet: AttributeSet?) {
        // Theme defaults are resolved first and the XML attributes second, into the same fields,
        // so a value on the tag overrides one from titleBarStyle.
        getAttributesFromTheme()
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.TitleView)
        resolve(typedArray)
        typedArray.recycle()
    }

    private fun getAttributesFromTheme() {
        val typedArray = context.theme.obtainStyledAttributes(
            null,
            R.styleable.TitleView,
            R.attr.titleBarStyle, 0
        )
        resolve(typedArray)
        typedArray.recycle()
    }

    /**
     * Only indices actually present in the array are visited, so any field whose attribute is
     * absent keeps its earlier value (the theme value or the field initializer). This is what
     * makes the two-pass layering work.
     */
    private fun resolve(typedArray: TypedArray) {
        val count = typedArray.indexCount
        for (i in 0 until count) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                R.styleable.TitleView_titleBarHeight ->
                    titleBarHeight = typedArray.getDimensionPixelSize(attr, 0)

                R.styleable.TitleView_titleLeftMargin ->
                    titleLeftMargin = typedArray.getDimensionPixelSize(attr, 0)

                R.styleable.TitleView_showBack ->
                    showBack = typedArray.getBoolean(attr, true)

                R.styleable.TitleView_drawBottomLine ->
                    drawBottomLine = typedArray.getBoolean(attr, false)

                R.styleable.TitleView_titleTextGravity ->
                    titleTextGravity = typedArray.getInt(attr, 0)

                R.styleable.TitleView_leftImgRes ->
                    leftImgRes = typedArray.getResourceId(attr, 0)

                R.styleable.TitleView_rightImgRes ->
                    rightImgRes = typedArray.getResourceId(attr, 0)

                R.styleable.TitleView_titleDrawableRight ->
                    titleDrawableRight = typedArray.getResourceId(attr, 0)

                R.styleable.TitleView_titleDrawableLeft ->
                    titleDrawableLeft = typedArray.getResourceId(attr, 0)

                R.styleable.TitleView_titleDrawableTop ->
                    titleDrawableTop = typedArray.getResourceId(attr, 0)

                R.styleable.TitleView_titleDrawableBottom ->
                    titleDrawableBottom = typedArray.getResourceId(attr, 0)

                R.styleable.TitleView_titleDrawablePadding ->
                    titleDrawablePadding = typedArray.getDimensionPixelSize(attr, 0)

                R.styleable.TitleView_title ->
                    title = typedArray.getString(attr)
                R.styleable.TitleView_rightText ->
                    rightText = typedArray.getString(attr)
                R.styleable.TitleView_titleBtnColor ->
                    titleBtnColor = typedArray.getColor(attr, Color.BLACK)
                R.styleable.TitleView_titleColor ->
                    titleColor = typedArray.getColor(attr, Color.BLACK)
                // getDimensionPixelSize returns pixels, so these defaults are 18 and 14 pixels,
                // not sp.
                R.styleable.TitleView_titleSize ->
                    titleSize = typedArray.getDimensionPixelSize(attr, 18)
                R.styleable.TitleView_titleBtnSize ->
                    titleBtnSize = typedArray.getDimensionPixelSize(attr, 14)
                R.styleable.TitleView_titleBackground ->
                    titleBackground = typedArray.getDrawable(attr)
            }
        }
    }

    private fun initViews() {
        // Outside the layout editor, the context must be an Activity, or the cast below throws
        // ClassCastException. In the editor the height comes from ScreenUtil instead.
        if (isInEditMode) {
            statusBarHeight = ScreenUtil.getStatusHeight(context)
        } else {
            statusBarHeight =
                SystemBarTintManager((context as Activity)).config.statusBarHeight
        }
        // Any background fills the padded strip too, so it shows behind the status bar while the
        // children sit below it.
        setPadding(0, statusBarHeight, 0, 0)

        //左侧返回键图片
        leftImageView = AppCompatImageView(context)
        leftImageView
            ?.layoutParams =
            LayoutParams(
                titleBarHeight,
                titleBarHeight
            )
        leftImageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // GONE frees the space, and the title margins below are also dropped when showBack is
        // false.
        leftImageView?.visibility = if (showBack) View.VISIBLE else View.GONE
        leftImageView?.setImageResource(leftImgRes)
        leftImageView?.setOnClickListener { onLeftClick?.invoke(it) }
        addView(leftImageView)

        // 中间标题文字
        titleTextView = AppCompatTextView(context)
        val layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                titleBarHeight
            )
        // Example: titleBarHeight 48, titleLeftMargin 16 and showBack true give a left margin of
        // 64 and a right margin of 48; with showBack false they give 16 and 0.
        layoutParams.leftMargin = titleLeftMargin + if (showBack) titleBarHeight else 0
        layoutParams.rightMargin = if (showBack) titleBarHeight else 0
        titleTextView
            ?.layoutParams =
            layoutParams
        titleTextView?.compoundDrawablePadding = titleDrawablePadding
        // A resource id of 0 leaves that side without a drawable.
        titleTextView?.setCompoundDrawablesWithIntrinsicBounds(
            titleDrawableLeft,
            titleDrawableTop,
            titleDrawableRight,
            titleDrawableBottom
        )
        titleTextView?.paint?.isFakeBoldText = true
        titleTextView?.text = title
        // Gravity applies within the margins set above, so with the back button shown, the
        // centered text is centered between the reserved areas.
        titleTextView
            ?.gravity = if (titleTextGravity == 0) Gravity.CENTER else Gravity.CENTER_VERTICAL
        titleTextView
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                titleSize.toFloat()
            )
        titleTextView?.setTextColor(titleColor)
        addView(titleTextView)


        // 右侧文字和图片
        rightViewParent = FrameLayout(context).apply {
            this.layoutParams =
                LayoutParams(
                    LayoutParams.WRAP_CONTENT, titleBarHeight
                ).apply {
                    this.gravity = Gravity.END or Gravity.BOTTOM
                }
            // The image is created here only when a right image resource was styled; otherwise
            // setRightImage creates it later.
            if (rightImgRes != 0) {
                this@TitleView.rightImageView = ImageView(context).also {
                    it.setImageResource(rightImgRes)
                    it.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    it.layoutParams =
                        LayoutParams(
                            titleBarHeight,
                            titleBarHeight
                        )
                    addView(it)
                }
            }
            // The text view is created only for a non-empty rightText, with minWidth equal to
            // titleBarHeight so a short label still gets a square-sized touch area.
            if (!rightText.isNullOrEmpty()) {
                this@TitleView.rightTextView = TextView(context).also {
                    it.minWidth = titleBarHeight
                    it.setPadding(12.dp.toInt(), 0, 12.dp.toInt(), 0)
                    it.text = rightText
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBtnSize.toFloat())
                    it.setTextColor(titleBtnColor)
                    it.gravity = Gravity.CENTER
                    it.layoutParams =
                        LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
                        )
                    addView(it)
                }
            }
            // The whole container takes the click, so the image and the text both trigger the same
            // onRightClick.
            setOnClickListener {
                onRightClick?.invoke(it)
            }
        }
        addView(rightViewParent)

        (titleBackground)?.setBounds(
            0, 0, titleBackground?.intrinsicWidth ?: 0,
            titleBackground?.intrinsicHeight ?: 0
        )
        // A null titleBackground removes any background.
        setBackground(titleBackground)
    }

    /**
     * An empty or null string hides the whole right container, including any right image. A
     * non-empty string shows it again and either updates the existing text view or creates one
     * with the same styling as initViews.
     */
    fun setRightText(content: String?) {
        if (content.isNullOrEmpty()) {
            rightViewParent?.visibility = View.GONE
        } else {
            rightViewParent?.visibility = View.VISIBLE
            rightText = content
            // The text view is created on first use and appended after any image in the container.
            if (rightTextView == null) {
                rightViewParent?.let {
                    this.rightTextView = TextView(context).also { tv ->
                        tv.text = rightText
                        tv.setPadding(12.dp.toInt(), 0, 12.dp.toInt(), 0)
                        tv.minWidth = titleBarHeight
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBtnSize.toFloat())
                        tv.setTextColor(titleBtnColor)
                        tv.gravity = Gravity.CENTER
                        tv.layoutParams =
                            LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
                            )
                        it.addView(tv)
                    }
                }
            } else {
                rightTextView?.text = content
            }
        }
    }

    /**
     * Works like the String overload, but res 0 hides the container. A nonzero id is resolved with
     * getString, which throws Resources.NotFoundException for an unknown id.
     */
    fun setRightText(res: Int) {
        if (res == 0) {
            rightViewParent?.visibility = View.GONE
        } else {
            rightViewParent?.visibility = View.VISIBLE
            rightText = context.getString(res)
            if (rightTextView == null) {
                rightViewParent?.let {
                    this.rightTextView = TextView(context).also { tv ->
                        tv.minWidth = titleBarHeight
                        tv.setPadding(12.dp.toInt(), 0, 12.dp.toInt(), 0)
                        tv.text = rightText
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBtnSize.toFloat())
                        tv.setTextColor(titleBtnColor)
                        tv.gravity = Gravity.CENTER
                        tv.layoutParams =
                            LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
                            )
                        it.addView(tv)
                    }
                }
            } else {
                rightTextView?.text = rightText
            }
        }
    }

    /**
     * Passing 0 hides the entire right container, including any text. Any other id shows it and
     * sets the image, creating an image view of titleBarHeight square on first use.
     */
    fun setRightImage(res: Int) {
        if (res == 0) {
            rightViewParent?.visibility = View.GONE
        } else {
            rightViewParent?.visibility = View.VISIBLE
            rightImgRes = res
            if (rightImageView == null) {
                rightViewParent?.let {
                    this.rightImageView = ImageView(context).also { imv ->
                        imv.setImageResource(rightImgRes)
                        imv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        imv.layoutParams =
                            LayoutParams(
                                titleBarHeight,
                                titleBarHeight
                            )
                        it.addView(imv)
                    }
                }
            } else {
                rightImageView?.setImageResource(res)
            }
        }
    }

    fun setOnLeftClick(l: ((View) -> Unit)?) {
        this.onLeftClick = l
    }

    fun setOnRightClick(l: ((View) -> Unit)?) {
        this.onRightClick = l
    }

    /**
     * Only the displayed text changes; the title field keeps its styled value.
     */
    fun setTitle(text: String) {
        this.titleTextView?.text = text
    }
}
