/*
 * Runs Retrofit calls or plain blocking functions on the IO dispatcher and resumes on the main
 * thread with either the IResult or whatever CommonHttpConfig's error handler returns. init ties
 * the model to a lifecycle owner, and convert records each running call in callPoll. When the
 * owner reaches DESTROYED, every recorded call is cancelled and the observer is removed. injectApi
 * lazily fetches a service from HttpUtil.
 */
package org.valdarix.common.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.valdarix.common.http.CommonHttpConfig
import org.valdarix.common.http.HttpUtil
import retrofit2.Call

/**
 *
 * @Description:     model层基础实现
 */
open class BaseModel : LifecycleEventObserver {
    /**
     * Cleared on destroy so the model does not keep a destroyed owner.
     */
    private var mOwner: LifecycleOwner? = null
    /**
     * Calls still running; all are cancelled when the owner is destroyed. Changed from the IO
     * threads of the requests and read on the main thread, so it is a thread-safe list.
     */
    val callPoll = CopyOnWriteArrayList<Call<*>>()
    
    /**
     * Must be called before convert for pending calls to be cancelled on destroy.
     */
    fun init(owner: LifecycleOwner) {
        mOwner = owner
        owner.lifecycle.addObserver(this)
    }

    suspend fun <T, R : IResult<T>> convert(call: Call<R>): R {
        return withContext(Dispatchers.Main) {
            val deferred = async(Dispatchers.IO) {
                try {
                    // The call is added before execute so a destroy during the request can cancel
                    // it.
                    callPoll.add(call)
                    call.execute()
                } catch (e: IOException) {
                    callPoll.remove(call)
                    null
                }
            }
            val response = deferred.await().also {
                // await has already returned, so the deferred is complete and the handler runs at
                // once, dropping the call from callPoll.
                deferred.invokeOnCompletion {
                    if (deferred.isCancelled)
                        call.cancel()
                    callPoll.remove(call)
                }
            }

            // A successful body whose success() is true is returned as is. Other cases go to
            // processErrorMessage: a failed body with its msg, code and bizCode, a null body as
            // "UNKNOWN", an HTTP error as "RESPONSE_FAIL", and an IOException as -1 with
            // "RESPONSE_EMPTY".
            if (response != null) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.success())
                            CommonHttpConfig.entityComponents.processErrorMessage(
                                it.msg() ?: "", it.code() ?: 0, it.bizCode() ?: ""
                            )
                        else it
                    } ?: CommonHttpConfig.entityComponents.processErrorMessage(
                        "Unknown response.", response.code(), "UNKNOWN"
                    )
                } else CommonHttpConfig.entityComponents.processErrorMessage(
                    response.message() ?: "Unknown error from http request.", 
                    response.code(), "RESPONSE_FAIL"
                )
            } else CommonHttpConfig.entityComponents.processErrorMessage(
                "Unknown error from server.", -1, "RESPONSE_EMPTY")
        }
    }

    /**
     * Not tracked in callPoll, so a destroy does not interrupt this work. A non-null result is
     * wrapped by processData into R.
     */
    suspend fun <T, R : IResult<T>> convert(call: () -> T): R {
        return withContext(Dispatchers.Main) {
            val response = async(Dispatchers.IO) {
                try {
                    call()
                } catch (e: IOException) {
                    null
                }
            }.await()

            // An IOException leaves response null, which ends as an error as in convert(call).
            response?.let { CommonHttpConfig.entityComponents.processData<T, R>(it) }
                ?: CommonHttpConfig.entityComponents.processErrorMessage(
                    "Unknown error from server.", -1, "RESPONSE_EMPTY")
        }
    }
    
    /**
     * Checks the owner's current state rather than the event, and acts only at DESTROYED.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (mOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            mOwner?.lifecycle?.removeObserver(this)
            mOwner = null
            callPoll.forEach {
                it.cancel()
            }
        }
    }
}

/**
 * The lookup happens on first access, and the result is cast unchecked to T.
 */
inline fun <reified T> injectApi(name: Class<*> = T::class.java) = lazy {
    HttpUtil.util.getService(name) as T
}
