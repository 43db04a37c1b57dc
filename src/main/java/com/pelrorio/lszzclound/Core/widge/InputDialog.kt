/*
 * Builds a text-input dialog whose settings come from a nested Builder, and checks the text before
 * passing it to a listener. Callers chain Builder setters and then call build or show. The private
 * constructor stores the Builder and its listener, and init then inflates the layout and applies
 * the settings. On confirm, the first failing condition shows its msg as a toast and keeps the
 * dialog open. Otherwise the listener gets the text and the dialog closes.
 */
package com.pelrorio.lszzclound.Core.widge

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.fentara.tinymall.R

import org.valdarix.common.utils.InputUtil
import org.valdarix.common.utils.ScreenUtil
import org.valdarix.common.utils.ToastUtil

class InputDialog private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {


    private var builder : Builder? = null
    private var listener: OnInputConfirmListener? = null

    /**
     * Both fields must be set before init runs, because init reads builder with !! and the confirm
     * handler reads listener.
     */
    private constructor(builder: Builder) : this(builder.context, R.style.dialog_style)  {
       this.builder = builder
        this.listener = builder.l
        init(builder.context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null)
        // Integer math multiplies first, so a 1080 px screen gives 1080*68/75 = 979 px.
        val width = ScreenUtil.getScreenWidth(context) * 68 / 75
        setContentView(view, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(true)

        val etValue = view.findViewById<EditText>(R.id.etValue)
        val tvTitle = view.findViewById<TextView>(org.valdarix.common.R.id.tvTitle)
        val tvSubTitle = view.findViewById<TextView>(R.id.tvSubTitle)
        val ivClear = view.findViewById<ImageView>(R.id.ivClear)
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        ivClear.setOnClickListener { etValue.setText("") }
        etValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The setText call below also fires this, so preset content shows the clear icon
                // at once.
                ivClear.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            val input: String = etValue.text.toString()
            // Conditions run in the order they were added. The labelled return leaves only this
            // click handler, so neither the listener nor dismiss runs.
            if (builder!!.conditionList != null) {
                for (condition in builder!!.conditionList!!) {
                    if (!condition.pass(input)) {
                        ToastUtil.show(context, condition.msg)
                        return@setOnClickListener
                    }
                }
            }
            if (listener != null) {
                listener!!.onClick(input)
            }
            dismiss()
        }
        tvTitle.text = builder!!.title
        tvSubTitle.text = builder!!.subTitle
        if (!TextUtils.isEmpty(builder!!.inputHint)) {
            etValue.hint = builder!!.inputHint
        }
        // The default of -1 keeps plain text input. Any other value switches to decimal number
        // input and is passed to InputUtil.numberFormat.
        if(builder!!.numberLength != -1){
            etValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            InputUtil.numberFormat(etValue, builder!!.numberLength)
        }
        tvSubTitle.visibility = if (builder!!.subTitleVisible) View.VISIBLE else View.GONE
        etValue.setText(builder!!.content)
        etValue.setSelection(etValue.length())
    }

    interface OnInputConfirmListener {
        fun onClick(content: String)
    }

    /**
     * A rule checked on confirm: pass reports whether the input is acceptable, and msg is the
     * toast shown when it is not.
     */
    abstract class AbsCondition//msg: 假如pass验证没通过,则提示的文本信息
    ( //msg: 假如pass验证没通过,则提示的文本信息
        var msg: String
    ) {
        abstract fun pass(input: String): Boolean //pass: 输入文本合格的验证
    }

    /**
     * The dialog keeps a reference to this Builder, so conditions added after build still apply on
     * confirm. The other settings are read once, in init.
     */
    class Builder(var context: Context) {
        var subTitle: String? = null
        var inputHint:String? = null
        var content:String? = null
        var subTitleVisible = false
        var title: String? = null
        var unitValue = 0.0

        var l: OnInputConfirmListener? = null
        var conditionList: MutableList<AbsCondition>? = null
        var numberLength : Int = -1

        fun unitValue(unitValue: Double): Builder {
            this.unitValue = unitValue
            return this
        }

        /**
         * Adds to the existing list instead of replacing it, so repeated calls accumulate
         * conditions.
         */
        fun conditions(vararg conditions: AbsCondition): Builder {
            if (conditionList == null) {
                conditionList = ArrayList()
            }
            conditionList!!.addAll(listOf(*conditions))
            return this
        }

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun subTitle(subTitle: String?): Builder {
            this.subTitle = subTitle
            // A null or empty subtitle hides the subtitle view. A later subTitleVisible call
            // overrides this.
            subTitleVisible = !TextUtils.isEmpty(subTitle)
            return this
        }

        fun content(content: String?): Builder {
            this.content = content
            return this
        }
        fun inputHint(inputHint: String?): Builder {
            this.inputHint = inputHint
            return this
        }

        fun subTitleVisible(subTitleVisible: Boolean): Builder {
            this.subTitleVisible = subTitleVisible
            return this
        }
        fun numberLength(numberLength: Int):Builder{
            this.numberLength = numberLength
            return this
        }

        fun onConfirmClickListener(l: OnInputConfirmListener?): Builder {
            this.l = l
            return this
        }

        fun build(): InputDialog {
            return InputDialog(this)
        }

        /**
         * Each call builds a new dialog, so calling it twice shows two dialogs.
         */
        fun show() {
            build().show()
        }

    }
}
