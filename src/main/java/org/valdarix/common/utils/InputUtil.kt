package org.valdarix.common.utils

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Input filters for text fields. Each filter drops what it does not allow from typed or pasted
 * text and keeps the rest.
 */
object InputUtil {

    /** Drops emoji (and the joiners and variation selectors that build them). */
    fun emojiLimit(): InputFilter = CodePointFilter { !isEmoji(it) }

    /**
     * Drops punctuation and symbols, keeping letters of any script, digits and spaces.
     */
    fun specialCharLimit(): InputFilter = CodePointFilter { cp ->
        Character.isLetterOrDigit(cp) || Character.isSpaceChar(cp)
    }

    /** Keeps the text at most max characters long. */
    fun lengthLimit(max: Int): InputFilter = InputFilter.LengthFilter(max)

    /**
     * Lets editText take only a decimal number with at most decimals digits after the point (no
     * point at all when decimals is 0). The filter is added to those the field already has.
     */
    fun numberFormat(editText: EditText, decimals: Int) {
        val numberFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val replacement = source.subSequence(start, end).toString()
            val result = dest.subSequence(0, dstart).toString() + replacement +
                dest.subSequence(dend, dest.length).toString()
            if (isAllowedNumber(result, decimals)) null else ""
        }
        editText.filters = editText.filters + numberFilter
    }

    private fun isAllowedNumber(text: String, decimals: Int): Boolean {
        if (text.isEmpty()) return true
        val point = text.indexOf('.')
        if (point < 0) return text.all { it in '0'..'9' }
        if (decimals <= 0 || text.indexOf('.', point + 1) >= 0) return false
        val whole = text.substring(0, point)
        val fraction = text.substring(point + 1)
        return whole.all { it in '0'..'9' } && fraction.all { it in '0'..'9' } &&
            fraction.length <= decimals
    }

    private fun isEmoji(cp: Int): Boolean {
        if (cp == 0x200D || cp in 0xFE00..0xFE0F || cp == 0x20E3) return true
        if (cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF) return true
        if (cp in 0xE0020..0xE007F) return true
        return Character.getType(cp) == Character.OTHER_SYMBOL.toInt() && cp > 0xFFFF
    }

    /**
     * Keeps the code points for which keep is true; returns null (accept as typed) when nothing
     * was dropped, as InputFilter asks.
     */
    private class CodePointFilter(private val keep: (Int) -> Boolean) : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            val kept = StringBuilder()
            var dropped = false
            var i = start
            while (i < end) {
                val cp = Character.codePointAt(source, i)
                val size = Character.charCount(cp)
                if (keep(cp)) kept.append(source, i, minOf(i + size, end)) else dropped = true
                i += size
            }
            return if (dropped) kept else null
        }
    }
}
