package org.valdarix.common.core

/**
 * A business-level result as the server answers it. success() decides whether the call's success
 * or fail branch runs; code() and msg() describe a failure, and bizCode() is the server's own error
 * key when it sends one.
 */
interface IResult<T> {

    fun success(): Boolean

    fun data(): T

    fun code(): Int?

    fun msg(): String

    fun bizCode(): String?
}
