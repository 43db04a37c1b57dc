/*
 * Data-binding counterpart of the base activity, inflating its layout through DataBindingUtil and
 * making swipe-back optional.
 */
package com.fentara.tinymall.app

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.ext.dp
import org.valdarix.common.swipe.SwipeBackActivityHelper

abstract class DataBindingActivity<T : ViewDataBinding> : AbstractBaseActivity() {

    /**
     * The first read of the binding, in onCreate, inflates layoutResId and sets it as the content
     * view, so subclasses get the binding only after super.onCreate.
     */
    protected val contentView: T by lazy {
        DataBindingUtil.setContentView<T>(this, layoutResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        contentView.lifecycleOwner = this
        if(canSwipe()){
            mHelper = SwipeBackActivityHelper(this)
            mHelper!!.onActivityCreate()
            if (!fullTouch()) {
                mHelper!!.swipeBackLayout!!.edgeSize = 20.dp.toInt()
            }
        }
    }

    /**
     * Override to return false to skip the swipe helper entirely, leaving mHelper unset.
     */
    open fun canSwipe(): Boolean = true
}
