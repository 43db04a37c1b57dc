/*
 * Infix helper so "key" pairOf value builds a String-keyed Pair.
 */
package com.fentara.tinymall.databinding

infix fun String.pairOf(any: Any): Pair<String, Any> = Pair(this, any)
