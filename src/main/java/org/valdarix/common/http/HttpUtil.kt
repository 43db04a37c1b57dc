/*
 * Builds one shared Retrofit instance on OKHttpUtil's client and hands out API service proxies,
 * creating one per interface class and caching it. The singleton is created on first access to
 * util through the holder object, and its init reads CommonHttpConfig.baseUrl, so that value must
 * be set beforehand.
 */
package org.valdarix.common.http

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Modifier
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Description: 基于RxJava的Retrofit2
 */
class HttpUtil private constructor(){

    companion object {

        val util: HttpUtil
        get() {
            return Holder.util
        }

    }

    private val retrofit: Retrofit
    private val apiCache: HashMap<Class<*>, Any> by lazy { HashMap<Class<*>, Any>() }

    private object Holder {
        var util = HttpUtil()
    }

    init {
        val okHttpClient = OKHttpUtil.util.okHttpClient
        // Gson skips final, transient and static fields, parses dates as yyyy-MM-dd HH:mm:ss, and
        // reads both JSON null and an empty string as a null String, so a field sent as "" arrives
        // as null.
        val gson = GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(String::class.java, object : TypeAdapter<String>() {
                    override fun write(out: JsonWriter, value: String?) {
                        out.value(value)
                    }

                    override fun read(reader: JsonReader): String? {
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull()
                            return null
                        }
                        val value = reader.nextString()
                        return if (value.isEmpty()) null else value
                    }
                })   //如果值为空字符串或NULL，解析成NULL
                .setExclusionStrategies(SpecificClassExclusionStrategy(null, null))
                .create()
        retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(CommonHttpConfig.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }


    fun <T> getService(clazz: Class<T>): T? {
        val instance: T
        // The first call for an interface creates its proxy with retrofit.create and stores it
        // under its Class; later calls return that same object.
        if (apiCache[clazz] != null) {
            instance = apiCache[clazz] as T
        } else {
            instance = retrofit.create(clazz)
            apiCache[clazz] = instance as Any
        }
        return instance
    }

}
