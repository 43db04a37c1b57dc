/*
 * Shows a fixed-layout modal with cancel and confirm text buttons. Each button runs its optional
 * callback and then dismisses the dialog. Both callbacks share one single-method interface and
 * live in nullable fields that the setters may replace at any time before a tap.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.fentara.tinymall.R
import org.wglin.imagepicker.ScreenUtils

class ShopPermissionDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    private var onConfirmClickListener: OnConfirmClickListener?=null
    private var onCancelClickListener: OnConfirmClickListener?=null

    fun interface OnConfirmClickListener{
        fun onClick()
    }

    fun setOnConfirmClickListener(l:OnConfirmClickListener?){
        onConfirmClickListener=l
    }
    fun setOnCancelClickListener(l:OnConfirmClickListener?){
        onCancelClickListener=l
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_shop_permission, null)
        // Multiplying before dividing keeps precision under integer math: a 1080-pixel screen
        // gives 1080*152/187 = 877, with the fraction dropped.
        val width = ScreenUtils.getScreenWidth(context) * 152 / 187
        setContentView(
            view,
            ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Only outside touches are blocked here; cancelability through other paths is left
        // unchanged.
        setCanceledOnTouchOutside(false)
        val tvCancel = view.findViewById(R.id.tvCancel) as TextView
        tvCancel.paint?.isFakeBoldText = true
        tvCancel.setOnClickListener {
            // The field is read when the tap happens, so a listener set after show() still
            // applies.
            if (onCancelClickListener != null) {
                onCancelClickListener!!.onClick()
            }
            // Dismissal happens even when no listener is set.
            dismiss()
        }
        val tvSure = view.findViewById(R.id.tvSure) as TextView
        tvSure.paint?.isFakeBoldText = true
        tvSure.setOnClickListener {
            if (onConfirmClickListener != null) {
                onConfirmClickListener!!.onClick()
            }
            dismiss()
        }
    }

}
