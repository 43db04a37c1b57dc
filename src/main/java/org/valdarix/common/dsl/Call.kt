/*
 * Runs one asynchronous request described by a builder block, which is applied on construction, so
 * creating the object starts the request at once. The start callback runs on the main thread, then
 * the api call runs on the IO dispatcher under a time limit, and then timeout, success or fail
 * runs back on the main thread, followed by over(). over() clears every callback and detaches from
 * the lifecycle; it also runs on ON_DESTROY, so a destroyed owner cancels the job.
 */
package org.valdarix.common.dsl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.valdarix.common.core.IResult
import org.valdarix.common.ext.hideProgressView

/**
 * [Call] 中的使用方法： 1. success 成功 2. fail 失败 3. timeout 超时
 */
class Call<T>(var lifecycleOwner: LifecycleOwner?, private val scope: CoroutineScope,
              call: Call<T>.() -> Unit) : LifecycleEventObserver {
    private var job: Job? = null
    private var api: (suspend () -> IResult<T>?)? = null
    private var success: ((T) -> Unit)? = null
    private var fail: ((T?, code: Int, msg: String) -> Unit)? = null
    private var start: (() -> Unit)? = null
    private var timeout: (() -> Unit)? = null
    private var over: (() -> Unit)? = null

    /**
     * The builder must run before makeCall because the launched coroutine reads the callbacks it
     * sets; setters used after construction only take effect if the job has not yet reached that
     * callback.
     */
    init {
        call()
        makeCall()
    }

    /**
     * 具体的执行请求
     */
    fun api(c: (suspend () -> IResult<T>?)?): Call<T> {
        this.api = c
        return this
    }

    /**
     * 请求结果成功的回调
     */
    fun success(s: ((T) -> Unit)?): Call<T> {
        this.success = s
        return this
    }

    /**
     * 请求结果失败的回调
     */
    fun fail(f: ((T?, code: Int, msg: String) -> Unit)?): Call<T> {
        this.fail = f
        return this
    }

    /**
     * 请求开始的回调
     */
    fun onStart(s: (() -> Unit)?): Call<T> {
        this.start = s
        return this
    }

    /**
     * 请求超时的回调
     */
    fun timeout(s: (() -> Unit)?): Call<T> {
        this.timeout = s
        return this
    }

    /**
     * 请求执行完毕的回调
     */
    fun over(s: (() -> Unit)?): Call<T> {
        this.over = s
        return this
    }

    // 执行请求
    private fun makeCall() {
        // Registering as an observer lets ON_DESTROY reach onStateChanged and end the request
        // early.
        lifecycleOwner?.lifecycle?.addObserver(this)
        job = scope.launch {
            //请求开始
            withContext(Dispatchers.Main) { start?.invoke() }
            val res = withContext(Dispatchers.IO) {
                // A null result means either that the 10000 ms limit passed or that api returned
                // null, which includes no api being set; both cases take the timeout branch.
                withTimeoutOrNull(10000L) {
                    api?.invoke()
                }
            }
            withContext(Dispatchers.Main) {
                // A failed result with no code is reported to fail with code 0.
                if (res == null) {
                    //请求超时
                    timeout?.invoke()
                    job?.cancel()
                } else if (res.success()) {
                    //结果成功
                    success?.invoke(res.data())
                } else {
                    //结果失败
                    fail?.invoke(res.data(), res.code() ?: 0, res.msg())
                }
                // over() follows every branch, so cleanup happens after timeout, success and
                // failure alike.
                over()
            }
        }
    }

    /**
     * 请求结束，移除请求相关的信息
     */
    internal fun over() {
        // The over callback fires before the fields are cleared, and a repeated call finds only
        // nulls apart from the job it cancels again.
        over?.invoke()
        lifecycleOwner?.hideProgressView()
        job?.cancel()
        lifecycleOwner?.lifecycle?.removeObserver(this)
        timeout = null
        success = null
        api = null
        over = null
        fail = null
        start = null
        lifecycleOwner = null
    }

    /**
     * 当页面销毁时，取消相关的请求
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) over()
    }
}
