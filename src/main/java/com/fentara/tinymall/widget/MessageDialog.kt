/*
 * Shows a modal message dialog with a title, optional body text and one or two buttons, all set up
 * from a nested builder. The caller fills Builder through chained setters, then calls build() or
 * show(). Either one passes the builder to the secondary constructor, which copies the click
 * listeners, registers the dismiss listener and then inflates the layout. init reads the builder
 * to fill or hide each view, and each button closes the dialog before running its callback.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentara.tinymall.R
import org.valdarix.common.utils.ScreenUtil

/**
 * The primary constructor is private, so every instance comes from a Builder and uses the fixed
 * dialog style.
 */
class MessageDialog private constructor(context: Context, themeResid: Int) : Dialog(context, themeResid) {
    /**
     * The builder field must be assigned before init runs, because init reads the lateinit field
     * and would throw UninitializedPropertyAccessException otherwise.
     */
    constructor(builder: Builder) : this(builder.context, R.style.dialog_style) {
        this.builder = builder
        mOnCancelClickListener = builder.onCancelClickListener
        mOnStringInputConfirmListener = builder.onStringInputConfirmListener
        setOnDismissListener(builder.onDismissListener)
        init(builder.context)
    }

    private lateinit var builder: Builder

    private fun init(context: Context) {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_refuse_reason_input, null)
        // Multiplying by 60 before dividing by 75 keeps integer division from truncating the ratio
        // to zero; a 1080 px screen gives 864 px, four fifths of its width.
        val width = ScreenUtil.getScreenWidth(context) * 60 / 75
        val params = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(layout, params)
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
        val tvTitle = layout.findViewById<TextView>(R.id.tvTitle)
        val tvContent: TextView = layout.findViewById(R.id.tvContent)
        val tvCancel: TextView = layout.findViewById(R.id.tvCancel)
        val tvSure: TextView = layout.findViewById(R.id.tvConfirm)
        val line: View = layout.findViewById(R.id.line)
        tvTitle.text = builder.title
        // A null or empty content hides the body view, so it takes no space in the layout.
        if (TextUtils.isEmpty(builder.content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = builder.content
        }

        // A gravity of 0 is the "unset" default and keeps whatever gravity the layout declares.
        if (builder.contentGravity != 0) {
            tvContent.gravity = builder.contentGravity
        }

        // An empty or null confirm or cancel text leaves the layout's default label in place.
        if (!TextUtils.isEmpty(builder.confirmText)) {
            tvSure.text = builder.confirmText
        }

        if (!TextUtils.isEmpty(builder.cancelText)) {
            tvCancel.text = builder.cancelText
        }

        // Cancel shows only when cancelVisible is true and cancelText is non-empty. Since
        // cancelText defaults to null, a dialog built without it shows only confirm, hides the
        // divider and switches confirm to the single-button background.
        if (!builder.cancelVisible || TextUtils.isEmpty(builder.cancelText)) {
            tvCancel.visibility = View.GONE
            line.visibility = View.GONE
            tvSure.setBackgroundResource(R.drawable.dialog_single_btn)
        }

        // A disabled confirm button ignores taps, so the dialog then closes only through cancel,
        // the back key or, if enabled, an outside touch.
        tvSure.isEnabled = builder.confirmEnable

        // The dialog is dismissed even when no callback is set; the callback receives no
        // arguments.
        tvSure.setOnClickListener {
            dismiss()
            mOnStringInputConfirmListener?.invoke()
        }

        tvCancel.setOnClickListener {
            dismiss()
            mOnCancelClickListener?.invoke()
        }
    }


    private var mOnCancelClickListener: (() -> Unit)? = null

    private var mOnStringInputConfirmListener: (() -> Unit)? = null


    /**
     * Each setter returns the builder through apply for chaining, and each Int overload resolves a
     * string resource right away with the builder's context.
     */
    class Builder(var context: Context) {
        /**
         * The title starts from a string resource, so the title view is filled even when no title
         * is set.
         */
        var title: CharSequence = context.getString(R.string.hint)
        var content: CharSequence? = null
        var confirmText: CharSequence? = null
        var cancelText: CharSequence? = null
        var inputHint: CharSequence? = null
        var inputHeight = -1
        var inputValue: CharSequence? = null
        var onCancelClickListener: (() -> Unit)? = null
        var onStringInputConfirmListener: (() -> Unit)? = null
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var confirmEnable = true
        var canceledOnTouchOutside = false
        var cancelVisible = true
        var contentGravity = 0

        fun title(title: CharSequence) = apply { this.title = title }

        fun title(titleRes: Int) = apply { this.title = context.getString(titleRes) }

        fun content(content: CharSequence?) = apply { this.content = content }

        fun content(contentResId: Int) = apply { this.content = context.getString(contentResId) }

        fun contentGravity(contentGravity: Int) = apply { this.contentGravity = contentGravity }

        fun inputHint(inputHint: CharSequence?) = apply { this.inputHint = inputHint }

        fun inputHint(res: Int) = apply { this.inputHint = context.getString(res) }

        fun inputHeight(inputHeight: Int) = apply { this.inputHeight = inputHeight }

        fun inputValue(inputValue: CharSequence?) = apply { this.inputValue = inputValue }

        fun onDismissListener(onDismissListener: DialogInterface.OnDismissListener?) = apply { this.onDismissListener = onDismissListener }

        fun confirmEnable(confirmEnable: Boolean) = apply { this.confirmEnable = confirmEnable }

        fun confirmText(confirmText: CharSequence?) = apply { this.confirmText = confirmText }

        fun confirmText(res: Int) = apply { this.confirmText = context.getString(res) }

        fun cancelText(cancelText: CharSequence?) = apply { this.cancelText = cancelText }

        fun cancelText(res: Int) = apply { this.cancelText = context.getString(res) }

        fun onCancelClickListener(onCancelClickListener: (() -> Unit)? = null) = apply { this.onCancelClickListener = onCancelClickListener }

        fun canceledOnTouchOutside(cancel: Boolean) = apply { this.canceledOnTouchOutside = cancel }

        fun cancelVisible(cancelVisible: Boolean) = apply { this.cancelVisible = cancelVisible }

        fun onStringInputConfirmListener(listener: (() -> Unit)? = null) = apply { this.onStringInputConfirmListener = listener }

        /**
         * Each call creates a new dialog. show() returns Unit, so a caller that must dismiss the
         * dialog later should use build() and keep the result.
         */
        fun build() = MessageDialog(this)

        fun show() = build().show()
    }
}
