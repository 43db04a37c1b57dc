/*
 * Builds a bottom sheet of buttons entirely in code as a DialogFragment. Builder puts the titles
 * and the touch-outside flag into the fragment's arguments, and onCreateDialog reads them to make
 * the views. The listener is handed straight to the instance and is kept in no Bundle. A button
 * tap sets isCancel before it dismisses, and onDismiss then passes that flag to the listener once
 * and drops the listener.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fentara.tinymall.R

/**
 * A sheet of buttons that slides up from the bottom: one button per title, and a cancel button
 * below them. A tap on a title closes the sheet and reports its index; cancel (or back, or a touch
 * outside when allowed) closes it as cancelled. Build it with Builder.
 */
class ActionSheet : DialogFragment() {

    /**
     * For a title tap the listener hears onOtherButtonClick first and then onDismiss with isCancel
     * false; every other close reaches only onDismiss, with isCancel true.
     */
    interface ActionSheetListener {
        fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean)

        fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int)
    }

    private var listener: ActionSheetListener? = null

    /**
     * Starts true, so closes that come from no title button (back, a touch outside, or the close
     * in onCreate) are reported as cancelled.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet restored after its screen was recreated has lost its listener: close it.
        if (savedInstanceState != null) {
            // Unlike dismiss, this does not throw when the fragment's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val args = requireArguments()
        val dialog = Dialog(context, R.style.dialog_style)
        val gap = dp(context, 8f)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(gap, gap, gap, gap)
        }
        val titles = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = card(context)
        }
        // index is the title's position in the array given to setOtherButtonTitles; with no array
        // stored, only the cancel button is built.
        args.getStringArray(ARG_OTHER_TITLES)?.forEachIndexed { index, title ->
            titles.addView(button(context, title, Color.parseColor("#2B7CF6")).apply {
                setOnClickListener {
                    // Set before dismiss, because onDismiss reads it to tell the listener this
                    // close was not a cancel.
                    isCancel = false
                    listener?.onOtherButtonClick(this@ActionSheet, index)
                    dismiss()
                }
            })
        }
        content.addView(titles)
        // A missing cancel title gives a button with empty text; the cast below relies on button
        // having set LinearLayout.LayoutParams.
        content.addView(button(context, args.getString(ARG_CANCEL_TITLE) ?: "", Color.parseColor("#333333")).apply {
            background = card(context)
            (layoutParams as LinearLayout.LayoutParams).topMargin = gap
            setOnClickListener {
                isCancel = true
                dismiss()
            }
        })
        dialog.setContentView(content)
        // getBoolean gives false when the key is absent, so a touch outside closes the sheet only
        // when the Builder allowed it.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE))
        dialog.window?.apply {
            // Anchored to the bottom edge and stretched to the full width, with the height
            // following the buttons.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the listener makes any later dismiss callback report nothing and lets go of the
        // caller.
        listener?.onDismiss(this, isCancel)
        listener = null
    }

    private fun button(context: Context, text: String, color: Int): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50f))
        }
    }

    private fun card(context: Context) = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = dp(context, 10f).toFloat()
    }

    /**
     * Converts dp to pixels and truncates, for example 8dp at a density of 2.75 gives 22 pixels.
     */
    private fun dp(context: Context, value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }

    /**
     * Collects the sheet's titles and listener; show() adds the sheet to fragmentManager.
     */
    class Builder(private val context: Context, private val fragmentManager: FragmentManager) {
        private var cancelTitle: String? = null
        private var otherTitles: Array<out String> = emptyArray()
        private var cancelableOnTouchOutside = false
        private var listener: ActionSheetListener? = null

        fun setCancelButtonTitle(titleRes: Int): Builder {
            cancelTitle = context.getString(titleRes)
            return this
        }

        fun setOtherButtonTitles(vararg titles: String): Builder {
            otherTitles = titles
            return this
        }

        /**
         * The same, for titles already in an array.
         */
        @JvmName("setOtherButtonTitlesArray")
        fun setOtherButtonTitles(titles: Array<String>): Builder {
            otherTitles = titles
            return this
        }

        fun setCancelableOnTouchOutside(cancelable: Boolean): Builder {
            cancelableOnTouchOutside = cancelable
            return this
        }

        fun setListener(listener: ActionSheetListener?): Builder {
            this.listener = listener
            return this
        }

        fun show(): ActionSheet {
            val sheet = ActionSheet()
            sheet.arguments = Bundle().apply {
                putString(ARG_CANCEL_TITLE, cancelTitle)
                // Copied into an Array<String>, since the vararg setter stores an Array<out
                // String> and putStringArray takes Array<String>.
                putStringArray(ARG_OTHER_TITLES, Array(otherTitles.size) { otherTitles[it] })
                putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside)
            }
            // Kept only on this instance, which is why onCreate closes a sheet recreated from
            // saved state.
            sheet.listener = listener
            sheet.show(fragmentManager, TAG)
            return sheet
        }
    }

    companion object {
        private const val TAG = "actionSheet"
        private const val ARG_CANCEL_TITLE = "cancel_title"
        private const val ARG_OTHER_TITLES = "other_titles"
        private const val ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside"
    }
}
