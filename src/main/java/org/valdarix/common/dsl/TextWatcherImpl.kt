package org.valdarix.common.dsl

import android.text.Editable

/**
 * 参考 [addTextChangedListener] 的用法简化 TextWatcher 的使用的方法
 * @see TextView.addTextWatcher
 */
class TextWatcherImpl {
    /**
     * A null callback means addTextWatcher ignores that event.
     */
    var onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    var beforeTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    var afterTextChanged: ((Editable) -> Unit)? = null

    /**
     * 文字改变过程中的回调
     * @param tc 方法实现
     */
    fun onTextChanged(tc: ((CharSequence?, Int, Int, Int) -> Unit)?) {
        // Replaces any earlier callback; only the last one set is called.
        this.onTextChanged = tc
    }

    /**
     * 文字改变之前的回调
     * @param btc 方法实现
     */
    fun beforeTextChanged(btc: ((CharSequence?, Int, Int, Int) -> Unit)?) {
        this.beforeTextChanged = btc
    }

    /**
     * 文字改变之后的回调
     * @param atc 方法实现
     */
    fun afterTextChanged(atc: ((Editable) -> Unit)?) {
        this.afterTextChanged = atc
    }
}
