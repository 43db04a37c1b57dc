/*
 * Builds the privacy dialog's whole view tree in code from its init block, so the views exist as
 * soon as the dialog is constructed. The two button listeners are only read when a button is
 * tapped, so they may be set at any time before that. Each link is made by finding a document's
 * name inside the agreement sentence and attaching a span that opens the matching page through
 * WebActivity.load.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.PRIVATE_PROTOCOL
import com.fentara.tinymall.constants.USER_PROTOCOL
import com.fentara.tinymall.ui.web.WebActivity

/**
 * The privacy dialog shown on first launch: it asks the user to read and agree to the user
 * agreement and the privacy policy (each opens in WebActivity from its link), with a cancel and a
 * confirm button. Either button closes the dialog and then calls its listener; touching outside
 * does not close it.
 */
class PDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * A fun interface, so callers can pass a lambda; the same type serves both the confirm and the
     * cancel button.
     */
    fun interface OnConfirmClickListener {
        fun onClick()
    }

    private var onConfirmClickListener: OnConfirmClickListener? = null

    private var onCancelClickListener: OnConfirmClickListener? = null

    init {
        // With touch-outside off, back (Dialog's default) is the only close other than the
        // buttons, and it calls neither listener.
        setCanceledOnTouchOutside(false)
        setContentView(createContentView(context))
        // Four fifths of the screen width, for example 864 pixels on a 1080-pixel screen, and as
        // tall as the content.
        window?.setLayout(context.resources.displayMetrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener?) {
        onConfirmClickListener = listener
    }

    fun setOnCancelClickListener(listener: OnConfirmClickListener?) {
        onCancelClickListener = listener
    }

    private fun createContentView(context: Context): View {
        val padding = dp(context, 20f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(context, 10f).toFloat()
            }
            addView(TextView(context).apply {
                setText(R.string.hint)
                setTextColor(Color.parseColor("#333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, 0)
            })
            addView(TextView(context).apply {
                text = protocolText(context)
                // Without a movement method the ClickableSpans get no taps; the transparent
                // highlight hides the tint a tapped link would get.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
                setTextColor(Color.parseColor("#666666"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding(padding, padding, padding, padding)
            })
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(button(context, R.string.cancel, Color.parseColor("#999999")) {
                    // The dialog is dismissed before the listener runs; with no listener set, the
                    // button only closes it.
                    dismiss()
                    onCancelClickListener?.onClick()
                })
                addView(button(context, R.string.sure, Color.parseColor("#2B7CF6")) {
                    dismiss()
                    onConfirmClickListener?.onClick()
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48f)))
        }
    }

    /**
     * The agree-to-the-protocols sentence, with the names of the two documents as links.
     */
    private fun protocolText(context: Context): CharSequence {
        // Both names are looked up inside this sentence, so each link depends on the translated
        // sentence containing the translated name.
        val text = SpannableString(context.getString(R.string.check_agree_protocol_tip))
        link(text, context.getString(R.string.user_protocol)) { WebActivity.load(context, USER_PROTOCOL) }
        link(text, context.getString(R.string.private_protocol)) { WebActivity.load(context, PRIVATE_PROTOCOL) }
        return text
    }

    private fun link(text: SpannableString, part: String, open: () -> Unit) {
        // Only the first match becomes a link; a name that is not found leaves the sentence plain,
        // without error.
        val start = text.indexOf(part)
        if (start < 0) {
            return
        }
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                open()
            }
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun button(context: Context, textRes: Int, color: Int, click: () -> Unit): TextView {
        return TextView(context).apply {
            setText(textRes)
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            // Zero width with weight 1 splits the row evenly between the two buttons.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            setOnClickListener { click() }
        }
    }

    /**
     * Converts dp to whole pixels, dropping the fraction: 10dp at density 2.625 gives 26.
     */
    private fun dp(context: Context, value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }
}
