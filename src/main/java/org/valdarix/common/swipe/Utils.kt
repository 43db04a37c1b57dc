/*
 * Makes an Activity translucent, or opaque again, by calling hidden Activity methods through
 * reflection. Both to-translucent methods first find the nested class whose simple name contains
 * "TranslucentConversionListener". They then look up convertToTranslucent with that class as a
 * parameter type. The second variant also passes the activity's options and builds a dynamic proxy
 * of the listener type, so the platform's completion report reaches a TranslucentCallback. Every
 * failure, such as a method the running platform lacks, is swallowed, so callers get no signal
 * that nothing happened.
 */
package org.valdarix.common.swipe

import android.app.Activity
import android.app.ActivityOptions
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object Utils {

    /**
     * 通过反射调用隐藏的convertToTranslucent
     */
    fun convertActivityToTranslucent(activity: Activity?) {
        try {
            // 获取TranslucentConversionListener的Class
            val translucentConversionListenerClazzs = Activity::class.java.declaredClasses
            var translucentConversionListenerClazz: Class<*>? = null
            // There is no break, so if several nested classes match, the last one in
            // declaredClasses order is kept.
            for (clazz in translucentConversionListenerClazzs) {
                val simpleName = clazz.simpleName
                if (simpleName.contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz
                }
            }
            val convertToTranslucent = Activity::class.java.getDeclaredMethod(
                "convertToTranslucent",
                translucentConversionListenerClazz
            )
            convertToTranslucent.isAccessible = true
            // The listener argument is passed as null here.
            convertToTranslucent.invoke(activity, null)
        } catch (throwable: Throwable) {

        }
    }

    /**
     * 通过反射调用隐藏的convertFromTranslucent
     */
    fun convertActivityFromTranslucent(activity: Activity?) {
        try {
            val method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
            method.isAccessible = true
            method.invoke(activity)
        } catch (t: Throwable) {
        }

    }

    /**
     * 设置Activity为透明
     *
     * @param activity activity
     */
     fun convertActivityToTranslucent2(activity: Activity?, callback: TranslucentCallback) {
        try {
            val classes = Activity::class.java.getDeclaredClasses()
            var translucentConversionListenerClass: Class<*>? = null
            for (clazz in classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClass = clazz
                }
            }
            var translucentConversionListener: Any? = null
            if (translucentConversionListenerClass != null) {
                translucentConversionListener = Proxy.newProxyInstance(
                    translucentConversionListenerClass.getClassLoader(),
                    arrayOf(translucentConversionListenerClass),
                    object : InvocationHandler {

                        // Every method called on the proxy lands here. A call with exactly one
                        // argument is read as the Boolean conversion result, and anything else
                        // reports false; the cast throws if that single argument is not a Boolean.
                        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
                            var result = false
                            if (args != null && args.size == 1) {
                                result = args[0] as Boolean
                            }
                            callback.onTranslucentCompleted(result)
                            return null
                        }
                    }
                )
            }
            // The callback hears false once before the conversion is attempted, and again through
            // the proxy with the platform's result if the listener is invoked.
            callback.onTranslucentCompleted(false)
            // getActivityOptions is hidden too, so it is reached the same way, and its result goes
            // unchanged to convertToTranslucent as the second argument.
            val getActivityOptions = Activity::class.java.getDeclaredMethod("getActivityOptions")
            getActivityOptions.isAccessible = true
            val options = getActivityOptions.invoke(activity)

            val convertToTranslucent = Activity::class.java.getDeclaredMethod(
                "convertToTranslucent",
                translucentConversionListenerClass,
                ActivityOptions::class.java
            )
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity, translucentConversionListener, options)
        } catch (throwable: Throwable) {

        }

    }

    /**
     * Receives whether the activity ended up translucent; with convertActivityToTranslucent2 it
     * may be called more than once.
     */
    interface TranslucentCallback {

        fun onTranslucentCompleted(isTranslucent: Boolean)

    }
}
