/*
 * Attaches a TextWatcher to a TextView and forwards each of its three events to the matching
 * optional lambda that the given block sets on a TextWatcherImpl.
 */
package org.valdarix.common.dsl

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * 参考 [addTextChangedListener] 的用法简化 TextWatcher 的使用的方法
 * @see TextView.addTextWatcher
 */
inline fun TextView.addTextWatcher(dsl: TextWatcherImpl.() -> Unit) {
    val watcherImpl = TextWatcherImpl()
    // The block configures the holder before the listener is attached, and each event reads its
    // lambda at call time, so an unset stage is skipped through the null-safe call.
    dsl(watcherImpl)
    addTextChangedListener(object : TextWatcher {
        // 输入之后的结果
        override fun afterTextChanged(s: Editable) {
            watcherImpl.afterTextChanged?.invoke(s)
        }

        // 输入之前的状态
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            watcherImpl.beforeTextChanged?.invoke(s, start, count, after)
        }

        // 输入的过程中的状态
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            watcherImpl.onTextChanged?.invoke(s, start, before, count)

        }
    })
}
