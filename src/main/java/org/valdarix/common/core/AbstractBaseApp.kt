/*
 * Sets up process-wide services when the application starts and tracks activity state for the rest
 * of the app. onCreate stores the application in the companion, then sets up the crash handler,
 * storage, language, routing, image loading and the RxJava error handler, in that order. A
 * lifecycle callback keeps ActivityStack in step with every AbstractBaseActivity as it is created
 * and destroyed, and counts activities that are started but not yet stopped.
 */
package org.valdarix.common.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import io.reactivex.plugins.RxJavaPlugins
import valdarix.ImageBrowser
import org.valdarix.common.db.KV
import org.valdarix.common.utils.CrashHandler
import org.valdarix.common.utils.LanguageUtil
import org.wglin.imagepicker.ImageLoader
import org.wglin.imagepicker.ImagePicker

open class AbstractBaseApp : MultiDexApplication() {
    /**
     * 计数器
     */
    private var mFinalCount: Int = 0

    val context: Context
        get() = this

    override fun onCreate() {
        super.onCreate()
        // instance and mContext are assigned before any other step, so the initialisers below can
        // already read them from the companion.
        instance = this
        mContext = this
        //初始化 CrashHandler
        CrashHandler.init(context)
        //初始化 KV, 用于简单配置读取, 大量数据欣请使用 sqlLite 数据库
        KV.build(context)
        //此 App 更换语言为默认语言
        val language = LanguageUtil.getDefaultLanguage(mContext)
        LanguageUtil.setLanguage(mContext, language)
        //初始化 arouter
        ARouter.init(this)
        ImageBrowser.ANIMATION_DURATION = 350
        //设置图片加载框架
        ImagePicker.setImageLoader(ImageLoader { context, url, imageView ->
            Glide.with(context).load(url).into(imageView)
        })
        // Errors that RxJava cannot deliver to a subscriber are logged as warnings here rather
        // than going to the default handler, which would crash the process.
        RxJavaPlugins.setErrorHandler { Log.w("Error", it) }

        //通过Application的 registerActivityLifecycleCallbacks 方法监听 Activity 声明周期，注册一个ActivityLifecycleCallbacks 的接口回调
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only AbstractBaseActivity instances are tracked, so other activities never
                // appear in ActivityStack.
                if (activity is AbstractBaseActivity)
                    ActivityStack.get().push(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // mFinalCount is started minus stopped activities; going from A to B runs A start
                // (1), B start (2), A stop (1), so it reaches 0 only when no activity is started.
                mFinalCount++
                if (mFinalCount == 1) {
                    // 应用由后台进入前台
                }
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                mFinalCount--
                if (mFinalCount == 0) {
                    // 应用从前台进入后台
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is AbstractBaseActivity)
                    ActivityStack.get().pull(activity)
            }
        })
    }

    companion object {
        /**
         * Reading either property before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AbstractBaseApp
        lateinit var mContext: Context
    }


}
