/*
 * Supplies a T through make(), which may throw instantiation-related exceptions.
 */
package com.fentara.tinymall.widget.decoder

interface DecoderFactory<out T : Any?> {
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun make(): T
}
