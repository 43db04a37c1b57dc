/*
 * Serves as a ViewModel that is also a coroutine scope on the main dispatcher, bound to a Job that
 * onCleared cancels. Assigning lifecycleOwner walks the class and its superclasses by reflection,
 * and calls init with the owner on each @AutoInject field that holds a BaseModel. The walk reads
 * current field values, so those models must already be assigned when the owner is set. The
 * progress helpers forward to owner extension functions, and do nothing without an owner.
 */
package org.valdarix.common.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import java.lang.reflect.Field
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.ext.hideProgressPage
import org.valdarix.common.ext.hideProgressView
import org.valdarix.common.ext.showProgressView

open class BaseViewModel(
    private val job: Job = Job()
) : ViewModel(), CoroutineScope {

    /**
     * Every assignment, including null, re-runs injection. The JvmName renames the accessors to
     * lifecycleOwner() so they do not clash on the JVM with the explicit
     * getLifecycleOwner/setLifecycleOwner below.
     */
    var lifecycleOwner: LifecycleOwner? = null
        @JvmName("lifecycleOwner") get
        @JvmName("lifecycleOwner") set(value) {
            field = value
            autoInjectModel(this.javaClass)
        }

    fun getLifecycleOwner() = lifecycleOwner

    fun setLifecycleOwner(owner: LifecycleOwner?) { lifecycleOwner = owner }

    /**
     * Recurses until superclass is null, which is past Object. Public fields appear in both fields
     * and declaredFields, so init can run more than once on one model.
     */
    private fun autoInjectModel(clazz: Class<*>) {
        if (lifecycleOwner == null) return

        autoInjectField(clazz.fields)
        autoInjectField(clazz.declaredFields)

        val superClass = clazz.superclass
        if (superClass != null) autoInjectModel(superClass)
    }

    private fun autoInjectField(fields: Array<Field>) {
        for (field in fields) {
            if (field.getAnnotation(AutoInject::class.java) == null) continue

            // Needed to read private fields. Values that are null or not BaseModel are skipped.
            field.isAccessible = true
            val fieldObject = field.get(this)
            if (fieldObject is BaseModel) {
                // The !! holds because autoInjectModel returned early when the owner was null.
                fieldObject.init(lifecycleOwner!!)
            }
        }
    }

    /**
     * Recomputed on each access. Coroutines launched here run on the main thread and stop when job
     * is cancelled.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        // Cancel first, then hide any progress UI while the owner is still known. The final null
        // assignment passes through the setter, whose injection returns at once.
        job.cancel()
        lifecycleOwner?.apply {
            hideProgressView()
            hideProgressPage()
        }
        lifecycleOwner = null
    }

    fun showProgressView() {
        lifecycleOwner?.showProgressView()
    }

    fun hideProgressView() {
        lifecycleOwner?.hideProgressView()
    }
}
