/*
 * Base activity that sets its layout directly and installs swipe-back; the 20dp edge applies
 * unless fullTouch() returns true.
 */
package com.fentara.tinymall.app

import android.os.Bundle
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.ext.dp
import org.valdarix.common.swipe.SwipeBackActivityHelper

abstract class BaseActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        mHelper = SwipeBackActivityHelper(this)
        mHelper!!.onActivityCreate()
        if (!fullTouch()) {
            mHelper!!.swipeBackLayout!!.edgeSize = 20.dp.toInt()
        }
    }
}
