/*
 * Base activity that binds its layout through data binding and adds swipe-back handling. onCreate
 * first reads contentView, which sets the content view from layoutResId, and makes this activity
 * the binding's lifecycle owner before creating the swipe-back helper.
 */
package org.valdarix.common.core

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import org.valdarix.common.ext.getDp
import org.valdarix.common.swipe.SwipeBackActivityHelper

/**
 * ActivityMVVM模式
 *
 */
abstract class BaseMVVMActivity<T : ViewDataBinding, VM : BaseViewModel> : AbstractBaseActivity() {
    protected val contentView: T by lazy {
        DataBindingUtil.setContentView<T>(this, layoutResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.lifecycleOwner = this
        mHelper = SwipeBackActivityHelper(this)
        mHelper?.onActivityCreate()
        if (!fullTouch())
            mHelper?.swipeBackLayout?.apply {
                // Unless fullTouch() returns true, a swipe is only picked up within 20 dp of the
                // edge.
                edgeSize = 20.getDp().toInt()
            }
    }

    protected abstract fun getViewModel(): VM

    inline fun <reified VM : BaseViewModel> injectVMByActivity(clazz: Class<VM> = VM::class.java)
            = lazy {
        // The ViewModel is scoped to this activity and is created only when the delegated property
        // is first read.
        ViewModelProvider(this).get(clazz).apply { lifecycleOwner = this@BaseMVVMActivity }
    }
}
