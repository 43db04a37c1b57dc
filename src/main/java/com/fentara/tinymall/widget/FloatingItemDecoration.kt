/*
 * Draws a grouped list with a 1 px divider above each row and a header bar that stays pinned at
 * the top of the list while its group scrolls. getItemOffsets reserves header-height space above
 * the first row of each group and 1 px below every row. onDraw paints the dividers behind the
 * rows, and onDrawOver paints the header bars on top of them. Grouping comes entirely from the
 * ISticky callback, so its getGroupTitle and isFirstPosition answers must agree for headers to
 * land in the reserved gaps.
 */
package com.fentara.tinymall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 自定义分割线
 *
 */
class FloatingItemDecoration(context: Context, private val mISticky: ISticky) : RecyclerView.ItemDecoration() {
    /**
     * Header bar height, 30 dp in whole pixels; it is both the gap reserved above a group's first
     * row and the height of the pinned bar.
     */
    private val mRectHeight: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        30f,
        context.resources.displayMetrics
    ).toInt()
    private val mTextPaintSize: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        13f,
        context.resources.displayMetrics
    ).toInt()
    /**
     * Left inset of the header text, measured from the list's own left padding.
     */
    private val paddingLeft: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        20f,
        context.resources.displayMetrics
    ).toInt()
    private val mTxtPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Assigned in the init block at the end of the class, which runs after the property
     * initializers above it.
     */
    private val mRectPaint: Paint
    private val mDividerPaint: Paint

    /**
     * draw divider
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val l = parent.paddingLeft
            val r = parent.width - parent.paddingRight
            // For a row with no top offset, this 1 px strip is exactly the bottom gap left by the
            // row above, painted with the white divider paint.
            c.drawRect(
                l.toFloat(),
                (view.top - 1).toFloat(),
                r.toFloat(),
                view.top.toFloat(),
                mDividerPaint
            )
        }
    }

    /**
     * draw sticky header
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        // This is the adapter-wide item count, used only to keep position + 1 in range.
        val itemCount = state.itemCount
        val l = parent.paddingLeft
        val r = parent.width - parent.paddingRight
        var preGroupTitle = ""
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            val currentGroupTitle = mISticky.getGroupTitle(position)
            // A bar is painted only where the title differs from the previous visible child's, so
            // each visible group gets one bar.
            if (currentGroupTitle != preGroupTitle) {
                preGroupTitle = currentGroupTitle
                // The bar normally sits in the gap above the row, but it never goes above the list
                // top, so the topmost group's bar pins there; e.g. with a 90 px bar and a row top
                // of -50, bottom becomes 90.
                var bottom = Math.max(mRectHeight, view.top)
                val groupTitle = mISticky.getGroupTitle(position)
                if (position + 1 < itemCount) {
                    val nextGroupTitle = mISticky.getGroupTitle(position + 1)
                    val nextBottom = view.bottom
                    // When this row is the last of its group and its bottom rises above the pinned
                    // bar's bottom, the bar follows it up so the next group's header pushes it
                    // off; e.g. a row bottom of 60 with bottom at 90 draws the bar from -30 to 60.
                    if (nextGroupTitle != currentGroupTitle && nextBottom < bottom) {
                        bottom = nextBottom
                    }
                }
                //draw sticky top
                c.drawRect(
                    l.toFloat(),
                    (bottom - mRectHeight).toFloat(),
                    r.toFloat(),
                    bottom.toFloat(),
                    mRectPaint
                )
                // ascent is negative, so this is the ascent's size less the descent. The baseline
                // below centers that height in the bar: a 90 px bar with 27 px text puts the
                // baseline 31 px above the bar's bottom (63 / 2, truncated).
                val textHeight = abs(mTxtPaint.fontMetrics.descent + mTxtPaint.fontMetrics.ascent).toInt()
                c.drawText(
                    groupTitle,
                    (l + paddingLeft).toFloat(),
                    (bottom - (mRectHeight - textHeight) / 2).toFloat(),
                    mTxtPaint
                )
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        //if position is first in a group,leave room for rect in top
        if (mISticky.isFirstPosition(position)) {
            outRect.top = mRectHeight
            outRect.bottom = 1
        } else {
            outRect.top = 0
            outRect.bottom = 1
        }
    }

    /**
     * getGroupTitle is called up to three times per visible child on every onDrawOver pass.
     */
    interface ISticky {
        fun getGroupTitle(pos: Int): String
        fun isFirstPosition(pos: Int): Boolean
    }

    init {
        // The header text is gray on a light gray bar, and the dividers are white.
        mTxtPaint.color = Color.parseColor("#747987")
        mTxtPaint.textSize = mTextPaintSize.toFloat()
        mRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mRectPaint.style = Paint.Style.FILL
        mRectPaint.color = Color.parseColor("#F8F8F8")
        mDividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mDividerPaint.style = Paint.Style.FILL
        mDividerPaint.color = Color.WHITE
    }
}
