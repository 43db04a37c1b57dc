/*
 * Holds global settings that OKHttpUtil and HttpUtil read once, when their singletons are first
 * built, so baseUrl and interceptors must be set before either is used; each setter returns the
 * object for chaining.
 */
package org.valdarix.common.http

import okhttp3.Interceptor
import org.valdarix.common.http.response.EntityComponents

object CommonHttpConfig {

    // 基地址 需要自行配置
    lateinit var baseUrl: String
    // 自定义拦截器
    private var interceptors: ArrayList<Interceptor>? = null
    // 业务层结果构造器
    lateinit var entityComponents: EntityComponents

    fun baseUrl(baseUrl: String): CommonHttpConfig {
        this.baseUrl = baseUrl
        return this
    }

    fun addInterceptor(vararg interceptor: Interceptor): CommonHttpConfig {
        // Each call starts a new list, so only the interceptors from the last call are kept.
        this.interceptors = ArrayList()
        this.interceptors?.addAll(interceptor.asList())
        return this
    }

    fun entityComponents(e: EntityComponents): CommonHttpConfig {
        this.entityComponents = e
        return this
    }

    fun getInterceptors() = interceptors

    fun setInterceptors(interceptors: ArrayList<Interceptor>?) {
        this.interceptors = interceptors
    }

}
