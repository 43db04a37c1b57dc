/*
 * Shows a notification layout with a close icon and two text buttons. Every control dismisses the
 * dialog. The two buttons then run the matching optional lambda from the constructor, while the
 * close icon runs neither.
 */
package com.fentara.tinymall.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.fentara.tinymall.R

class WifiDialog(context: Context, dataDownload: (() -> Unit)? = null, laterDownload: (() -> Unit)? = null) :
    Dialog(context, R.style.dialog_style) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_notify, null)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val tvUseGps = view.findViewById<TextView>(R.id.tvUseGps)
        val tvLater = view.findViewById<TextView>(R.id.tvLater)
        ivClose.setOnClickListener {
            dismiss()
        }
        tvUseGps.setOnClickListener {
            // The callback runs after dismiss() has been called, so it cannot rely on the dialog
            // still showing.
            dismiss()
            dataDownload?.invoke()
        }
        tvLater.setOnClickListener {
            dismiss()
            laterDownload?.invoke()
        }
        setContentView(view)
    }

}
