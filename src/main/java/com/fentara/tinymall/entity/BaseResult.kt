package com.fentara.tinymall.entity

import org.valdarix.common.core.IResult

/**
 * The envelope of every TinyMallApi answer: JSON keys code, msg, data and result (true on
 * success). All fields are var, because HttpUtil's Gson skips final fields; the defaults give Gson
 * a no-argument constructor, so a missing "result" reads as false.
 */
class BaseResult<T>(
    var code: Int? = null,
    var msg: String? = null,
    var data: T? = null,
    var result: Boolean = false
) : IResult<T> {

    override fun success(): Boolean = result

    /**
     * The caller's type decides whether null is allowed; a failure usually carries no data.
     */
    @Suppress("UNCHECKED_CAST")
    override fun data(): T = data as T

    override fun code(): Int? = code

    override fun msg(): String = msg ?: ""

    /**
     * The server has no separate business code, so the numeric code is given as text, "" when
     * absent.
     */
    override fun bizCode(): String = code?.toString() ?: ""
}
