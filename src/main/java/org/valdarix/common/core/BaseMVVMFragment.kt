/*
 * Base fragment that adds data binding and lazy helpers for view models and arguments to
 * AbstractBaseFragment. onCreateView lets the superclass build the view, then binds the first
 * child of root, makes the fragment the binding's lifecycle owner and calls onDataBinding, so
 * subclasses can use dataBinding and viewModel from that hook on.
 */
package org.valdarix.common.core

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/**
 *
 * @Description:     mvvm架构中fragment基础
 */
abstract class BaseMVVMFragment<T : ViewDataBinding, VM : BaseViewModel> :
    AbstractBaseFragment() {
    protected lateinit var dataBinding: T
    protected abstract val viewModel: VM
    protected abstract fun onDataBinding()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The non-null assertion throws if that child carries no data binding layout.
        dataBinding = DataBindingUtil.bind(root.getChildAt(0))!!
        // Without a lifecycle owner, LiveData used in binding expressions would not update the
        // views.
        dataBinding.lifecycleOwner = this
        onDataBinding()
        return view
    }

    /**
     * The view model is created on first access and scoped to this fragment, and the fragment is
     * set as its lifecycleOwner.
     */
    inline fun <reified VM: BaseViewModel> injectVMByFragment(clazz: Class<VM> = VM::class.java) = lazy {
        ViewModelProvider(this).get(clazz).apply { 
            lifecycleOwner = this@BaseMVVMFragment
        }
    }

    /**
     * Types are matched by name, and the boxed javaObjectType is used because a reified Int is
     * java.lang.Integer. A missing String key gives null and so defaultVal, but a missing Int,
     * Float, Long or Boolean key gives 0 or false. Those types fall back to defaultVal only when
     * arguments is null.
     */
    inline fun <reified M> readFromArgument(key: String, defaultVal: M? = null, clazz: Class<M> = M::class.java) = lazy {
        val value: Any? = when (clazz.name) {
            String::class.java.name -> {
                arguments?.getString(key) ?: defaultVal
            }
            Boolean::class.javaObjectType.name -> {
                arguments?.getBoolean(key) ?: defaultVal
            }
            Int::class.javaObjectType.name -> {
                arguments?.getInt(key) ?: defaultVal
            }
            Float::class.javaObjectType.name -> {
                arguments?.getFloat(key) ?: defaultVal
            }
            Long::class.javaObjectType.name -> {
                arguments?.getLong(key) ?: defaultVal
            }
            else -> {
                defaultVal
            }
        }
        // The unchecked cast leaves a wrong M to fail where the value is used.
        value as M
    }
    inline fun <reified M> readParcelableArgument(key: String) = lazy {
        arguments?.getParcelable<Parcelable>(key) as M
    }
}
