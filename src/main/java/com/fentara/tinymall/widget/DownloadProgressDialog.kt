/*
 * Builds an update prompt that shows a number progress bar sized to the new version's app size,
 * with update and cancel actions that both report back with the same version entity. Everything is
 * set up in the constructor, and the progress bar and confirm label are exposed as properties so
 * callers can change them while the dialog is open. Outside touches and every key are ignored, so
 * among the dialog's own controls only cancel dismisses it; the confirm action leaves dismissal to
 * its callback.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentara.tinymall.R
import com.fentara.tinymall.entity.VersionInfoEntity
import org.valdarix.common.utils.ScreenUtil

class DownloadProgressDialog(
    context: Context, versionInfoEntity: VersionInfoEntity,
    onSureClick: ((versionInfoEntity: VersionInfoEntity) -> Unit)? = null, onCloseClick: ((versionInfoEntity: VersionInfoEntity) -> Unit)? = null
) : Dialog(context, R.style.dialog_style) {
    lateinit var numPro: NumberProgressBar
    lateinit var mSureTextView: TextView

    init {//父类构造函数必须最先执行
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_progress_hint, null)
        // Width is 90% of the screen width in integer math, e.g. 1080 px gives 972 px.
        val dialogWidth: Int = ScreenUtil.getScreenWidth(context) * 90 / 100
        addContentView(
            inflate, ViewGroup.LayoutParams(
                dialogWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        setCanceledOnTouchOutside(false)
        //拦截所有按键，返回键无法关闭对话框
        setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Returning true consumes every key event, including back, so the dialog's default
                // back-key cancel never runs.
                return true
            }
        })
        numPro = inflate.findViewById(R.id.numberbar1)
        // The bar's maximum is the app size converted with toInt, so progress values set later
        // must use the same unit as appSize.
        numPro.max = versionInfoEntity.appSize.toInt()
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setText(R.string.cancel_update)
        mSureTextView = inflate.findViewById<TextView>(R.id.tv_commit)
        mSureTextView.setText(R.string.update_right_now)
        mSureTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog stays open after this click; dismissing it is up to the callback.
                onSureClick?.invoke(versionInfoEntity)
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismiss runs before the callback, so the callback sees a dialog that is already
                // closing.
                dismiss()
                onCloseClick?.invoke(versionInfoEntity)
            }
        })
    }


}
