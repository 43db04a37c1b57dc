/*
 * App-supplied factory that wraps successful data, or an error's message, code and bizCode, in an
 * IResult.
 */
package org.valdarix.common.http.response

import org.valdarix.common.core.IResult

/**
 * Description: 业务层回调结果构造器
 */
interface EntityComponents{

    fun <T, R: IResult<T>>processData(data: T): R

    fun <T, R: IResult<T>> processErrorMessage(message: String, code: Int, bizCode: String): R

}
