/*
 * Shows an upgrade prompt for one VersionInfoEntity. The init block inflates the layout, fills in
 * the version title and the release notes, and moves the title over the header image once the
 * first layout pass gives real sizes. It then wires the close and confirm buttons. Each button
 * dismisses the dialog before passing the same entity to its optional callback.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.fentara.tinymall.R
import com.fentara.tinymall.entity.VersionInfoEntity

/**
 * Both callbacks default to null, in which case the buttons just dismiss.
 */
class AppUpgradeDialog constructor(
    context: Context,
    versionInfoEntity: VersionInfoEntity,
    onSureClick: ((VersionInfoEntity) -> Unit)? = null,
    onCloseClick: ((VersionInfoEntity) -> Unit)? = null
) :
    Dialog(context, R.style.dialog_style) {
    init {
        val mLayoutView = LayoutInflater.from(context).inflate(
            R.layout.dialog_update_version_info,
            null
        )
        val title: TextView = mLayoutView.findViewById(R.id.tv_dialog_title)
        val tx_content: TextView = mLayoutView.findViewById(R.id.tv_content)
        val iv_close: ImageView = mLayoutView.findViewById(R.id.iv_close)
        val headerImageView: ImageView = mLayoutView.findViewById(R.id.ivHeader)
        // 更新内容
        tx_content.text = versionInfoEntity.remark.replace("##", "\n")
        // 升级版本号
        title.text = "V${versionInfoEntity.versionName}"
        val vto = title.viewTreeObserver
        tx_content.movementMethod = ScrollingMovementMethod()
        // View sizes are zero until layout, so the title is placed here. The listener removes
        // itself first to stay one-shot, because assigning layoutParams starts another layout
        // pass.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {//获取控件的宽度代码
            override fun onGlobalLayout() {
                title.viewTreeObserver.removeGlobalOnLayoutListener(this)
                var params = title.layoutParams
                val width = headerImageView.width
                val height = headerImageView.height
                if (params is ViewGroup.MarginLayoutParams) {
                    // Margins scale with the header image, multiplying before integer division.
                    // For example, a 612 by 364 header with a 40 px title gives leftMargin 220 and
                    // topMargin 120 - 40 = 80.
                    params.leftMargin = width * 110 / 306
                    params.topMargin = height * 60 / 182 - title.height
                }
                title.layoutParams = params
            }
        })


        // 强制更新没有关闭按钮
        if (versionInfoEntity.updateMode == 1) {
            iv_close.visibility = View.GONE
        } else {
            iv_close.visibility = View.VISIBLE
        }
        addContentView(
            mLayoutView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        setCanceledOnTouchOutside(false)
        // Returning true consumes every key, back included. With outside touches also ignored,
        // neither keys nor taps outside close the dialog. When iv_close is hidden, tv_commit is
        // its only button that does.
        setOnKeyListener { _, _, _ -> true }
        // 关闭按钮
        iv_close.setOnClickListener {
            dismiss()
            onCloseClick?.invoke(versionInfoEntity)
        }
        val commit: TextView = mLayoutView.findViewById(R.id.tv_commit)
        commit.setOnClickListener {
            dismiss()
            onSureClick?.invoke(versionInfoEntity)
        }
    }
}
