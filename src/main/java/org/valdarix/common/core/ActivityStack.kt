/*
 * Keeps the live AbstractBaseActivity instances in creation order, with the last one pushed as the
 * top, as a process-wide singleton reached through get(). The app's lifecycle callback pushes on
 * create and pulls on destroy. The bulk operations copy the list into bak and finish activities
 * from that copy, so removals from activityList while finishing cannot disturb the loop.
 */
package org.valdarix.common.core

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Activity 栈
 */
class ActivityStack private constructor() {
    private val activityList: ArrayList<AbstractBaseActivity> by lazy { ArrayList<AbstractBaseActivity>() }
    private val bak: ArrayList<AbstractBaseActivity> by lazy { ArrayList<AbstractBaseActivity>() }

    /**
     * 入栈
     */
    fun push(activity: AbstractBaseActivity) {
        activityList.add(activity)
    }

    /**
     * 出栈
     */
    fun pull(activity:AbstractBaseActivity) {
        activityList.remove(activity)
    }

    fun size(): Int {
        return activityList.size
    }

    fun getTopActivity(): AbstractBaseActivity? {
        return if (activityList.size == 0) null else activityList.get(activityList.size - 1)
    }

    operator fun contains(activity: AbstractBaseActivity): Boolean {
        return activityList.contains(activity)
    }

    fun lastActivity(current: AbstractBaseActivity): AbstractBaseActivity? {
        val index = activityList.indexOf(current)
        // indexOf gives -1 for an activity not in the list and 0 for the bottom one; both return
        // null.
        return if (index > 0) activityList[index - 1] else null
    }

    fun closeExcept(mContext: AbstractBaseActivity) {
        bak.clear()
        bak.addAll(activityList)
        val size = bak.size
        for (i in 0 until size) {
            val activity = bak[i]
            // Compared by identity, so only that exact instance is kept open.
            if (activity !== mContext) activity
                .finish()
        }
        bak.clear()
    }

    /**
     * 复制到备份列表, 供遍历
     */
    fun activities(): MutableList<AbstractBaseActivity> {
        bak.clear()
        bak.addAll(activityList)
        // The returned list is the shared bak, which the next activities, close or closeExcept
        // call clears and refills.
        return bak
    }

    fun close() {
        bak.clear()
        bak.addAll(activityList)
        val size = bak.size
        for (i in 0 until size) {
            val activity = bak[i]
            activity.finish()
        }
        bak.clear()
    }

    /**
     * 单例
     */
    private object ActivityStackHolder {
        var instance = ActivityStack()
    }

    companion object {
        fun get(): ActivityStack {
            return ActivityStackHolder.instance
        }

        /**
         * 回退到路径
         *
         * @param url
         */
        fun backToPath(url: String?) {
            val list = get().activities()
            val activity = get().getTopActivity()
            // Navigation starts from the current top activity, and the loop then finishes only the
            // activities captured in the snapshot taken above.
            ARouter.getInstance().build(url).navigation(activity)
            for (i in list.indices)
                list[i].finish()
            list.clear()
        }
    }
}
