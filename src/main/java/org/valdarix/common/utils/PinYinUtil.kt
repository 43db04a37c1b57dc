package org.valdarix.common.utils

import net.sourceforge.pinyin4j.PinyinHelper

/**
 * Chinese-to-pinyin helpers for sorting and grouping names by initial (the pinyin itself comes
 * from pinyin4j).
 */
object PinYinUtil {

    /**
     * Replaces every Chinese character of text by the first letter of its pinyin, lower case, and
     * keeps every other character: "张三abc" gives "zsabc". For a character with several readings
     * the first reading is used.
     */
    fun converterToFirstSpell(text: String): String {
        val result = StringBuilder(text.length)
        for (c in text) {
            val readings = PinyinHelper.toHanyuPinyinStringArray(c)
            val first = readings?.firstOrNull { it.isNotEmpty() }
            result.append(first?.get(0) ?: c)
        }
        return result.toString()
    }

    /**
     * The group letter of c: the letter itself for a-z or A-Z (case kept), "#" for anything else.
     */
    fun getFirstLetter(c: Char): String =
        if (c in 'a'..'z' || c in 'A'..'Z') c.toString() else "#"
}
