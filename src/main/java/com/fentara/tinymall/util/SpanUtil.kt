/*
 * Builds coloured text: one function colours a whole string, and the other colours a keyword match
 * that ignores case.
 */
package com.fentara.tinymall.util

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern

object SpanUtil {

    fun createColorSpan(text: CharSequence, color: Int): CharSequence {
        val stringBuilder = SpannableStringBuilder(text)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end uncoloured.
        stringBuilder.setSpan(
            ForegroundColorSpan(color),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return stringBuilder
    }



    fun highLightKeyword(text: String?, needHighStr: String?): Spanned {

        //创建一个 SpannableString对象
        val sp = SpannableString(text)

        //通过正则查找 你想要的高亮的字符
        val pattern = Pattern.compile(Pattern.quote(needHighStr), Pattern.CASE_INSENSITIVE)
        // Pattern.quote makes the keyword match literally, and find() runs once, so only the first
        // match is coloured. For "Apple apple" with the key "APPLE", only characters 0 to 5 change
        // colour.
        val matcher = pattern.matcher(sp)

        //查找到就改变样式
        if (matcher.find()) {
            //创建一个 前景色的对象
            val mColorSpan = ForegroundColorSpan(Color.parseColor("#1071FE"))
            //获取 字符开始的位置
            val start = matcher.start()
            //获取 字符结束的为位置
            val end = matcher.end()
            //然后将其前景色改变
            sp.setSpan(mColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        return sp

    }
}
