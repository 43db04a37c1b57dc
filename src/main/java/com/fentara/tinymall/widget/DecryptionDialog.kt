/*
 * Shows a password prompt of fixed width and hands the typed text to a confirm listener. The
 * constructor inflates the layout and wires all views once. Cancel dismisses the dialog, but
 * confirm leaves it open so the caller can check the text and then either dismiss it or call
 * setError. setError shows the error label, and the field's next gain of focus hides it again; the
 * confirm click makes that possible by clearing focus first.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fentara.tinymall.R
import org.wglin.imagepicker.ScreenUtils

class DecryptionDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    private var onCancelClickListener: OnConfirmClickListener? = null
    private var onConfirmClickListener: OnConfirmClickListener? = null
    /**
     * Passing null removes the listener, after which confirm only clears focus.
     */
    fun setOnConfirmClickListener(l: OnConfirmClickListener?) { onConfirmClickListener = l }
    private var tvErrorMsg: TextView? = null

    init {//父类构造函数必须最先执行
        init(context)
    }

    private fun init(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_decryption, null)
        // Width is 152/187 of the screen width in integer math, e.g. 1080 px gives 164160 / 187 =
        // 877 px; height wraps the content.
        val dialogWidth = ScreenUtils.getScreenWidth(context) * 152 / 187
        setContentView(inflate, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(false)
        val etPwd = inflate.findViewById<EditText>(R.id.etContent)
        tvErrorMsg = inflate.findViewById(R.id.tvErrorMsg)
        etPwd.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    tvErrorMsg?.visibility = View.INVISIBLE
                }
            }
        }
        val tvCancel = inflate.findViewById<TextView>(R.id.tvCancel)
        tvCancel.paint.isFakeBoldText = true

        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val tvConfirm = inflate.findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.paint.isFakeBoldText = true
        tvConfirm.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Clearing focus here means a later tap back into the field is a fresh focus gain,
                // which hides any error shown for this attempt.
                etPwd.clearFocus()
                if (onConfirmClickListener != null) {
                    onConfirmClickListener?.onClick(etPwd.text.toString())
                }
            }
        })

    }


    /**
     * The label stays visible until the password field gains focus again.
     */
    fun setError() {
        tvErrorMsg?.visibility = View.VISIBLE
    }

    fun interface OnConfirmClickListener {
        fun onClick(pwd: String)
    }
}
