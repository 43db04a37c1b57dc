/*
 * Base fragment that wraps the subclass layout in a full-size FrameLayout and loads its data
 * lazily. onAttach takes the host activity, which must be an AbstractBaseActivity, and
 * onCreateView, the progress dialog and hideKeyBord rely on it. Each onResume before the first
 * load posts a task that calls lazyLoad after 50 ms, and onPause cancels it, so a fragment left
 * within that time does not load. The fragment registers with the default EventBus in onCreate and
 * unregisters in onDestroy.
 */
package org.valdarix.common.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.valdarix.common.R
import org.valdarix.common.app.BaseDialog

abstract class AbstractBaseFragment : Fragment() {
    /**
     * 数据否已初始化
     */
    var hasLoadData: Boolean = false

    /**
     * 所属 Activity
     */
    lateinit var mContext: AbstractBaseActivity
        protected set
    /**
     * 根 view
     */
    protected lateinit var root: FrameLayout

    protected lateinit var mSelf: AbstractBaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSelf = this

        if (!EventBus.getDefault().isRegistered(this))
            try {
                EventBus.getDefault().register(this)
            } catch (e: EventBusException) {
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no parent passed, the layout's root layout params are not applied; root gives the
        // view its full-size frame instead.
        val view: View = inflater.inflate(getLayoutResId(), null)
        //预加载不要使用 activity
        root = FrameLayout(mContext)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(view)
        // Injection runs once the view exists and before lazyLoad can run, so ARouter-injected
        // fields are set when data loads.
        ARouter.getInstance().inject(this)
        return root
    }

    /**
     * Built on the first show or dismiss using mContext, so it only works after onAttach.
     */
    protected val progressDialog: Dialog by lazy {
        BaseDialog(mContext).apply {
            layoutResId(R.layout.dialog_progress)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoadData) {
            root.postDelayed(task, 50)
        }
    }

    override fun onPause() {
        super.onPause()
        root.removeCallbacks(task)
    }

    private val task = Runnable {
        // Set before lazyLoad so later onResume calls post nothing, unless hasLoadData is set back
        // to false from outside.
        hasLoadData = true
        lazyLoad()
    }

    protected abstract fun lazyLoad()

    protected abstract fun getLayoutResId(): Int

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    fun showProgressPage() {

    }

    fun hideProgressPage() {

    }

    fun hideKeyBord() {
        mContext.hideKeyBord()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not an AbstractBaseActivity.
        mContext = activity as AbstractBaseActivity
    }

    fun showProgressView() {
        progressDialog.show()
    }

    fun hideProgressView() {
        progressDialog.dismiss()
    }


}
