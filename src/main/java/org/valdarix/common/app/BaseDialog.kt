/*
 * Gives a dialog with a fixed style whose content layout is set through layoutResId and whose key
 * handling can be switched off with blockKeyEvent.
 */
package org.valdarix.common.app

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent

import org.valdarix.common.R

@Suppress("DEPRECATION")
open class BaseDialog(context: Context) : Dialog(context, R.style.progress_dialog_style) {

    var layoutId: Int = 0
    var block = false

    fun layoutResId(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun blockKeyEvent(b: Boolean) {
        block = b
    }

    /**
     * While block is true, every key event is consumed here and l is not called; block is read on
     * each event, so blockKeyEvent can change it after the listener is set.
     */
    fun keyListener(l: (DialogInterface, Int, KeyEvent) -> Boolean) {
        setOnKeyListener { dialog, keyCode, event->

            if (block) {
                true
            } else {
                l(dialog, keyCode, event)
            }

        }
    }

    /**
     * layoutId must be set through layoutResId before the dialog is first shown, because the
     * content is inflated from it here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

}
