/*
 * Stores and resolves the app's interface language code ("ZH" or "EN") in the KV store under
 * "LanguageSetting", and applies a Locale to Android Contexts. getDefaultLanguage reads the stored
 * code; on first use it derives the code from the system's preferred locale and saves it.
 * getLanguageLocale maps that code to a Locale, which wrap or updateContextLocale then apply to a
 * Context. setLanguage writes a new code and posts a LanguageSettingEvent on the default EventBus
 * so subscribers can react.
 */
package org.valdarix.common.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import org.valdarix.common.db.KV
import java.util.Locale

object LanguageUtil {
    fun getLanguage(context: Context?): String {
        return try {
            // Falls back to "ZH" when the value is missing or empty, or when the read throws;
            // unlike getDefaultLanguage it never consults the system locale and never writes.
            KV.kvDao.get("LanguageSetting")?.stringValue?.takeIf { it.isNotEmpty() }
                    ?: "ZH"
        }catch (e: Exception){
            "ZH"
        }
    }

    fun setLanguage(mContext: Context?, lang: String){
        KV.put("LanguageSetting", lang)
        // Posted after the put, so subscribers that read the setting see the new code.
        EventBus.getDefault().post(LanguageSettingEvent())
    }

    fun wrap(context: Context, newLocale: Locale): Context {
        var context = context
        val res = context.resources
        val configuration = res.configuration
        // From N onward the method returns a new context built from the configuration and also
        // replaces the process-wide default LocaleList; below N it updates the existing resources
        // and returns the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale)
            val localeList = LocaleList(newLocale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            context = context.createConfigurationContext(configuration)
        } else {
            configuration.setLocale(newLocale)
            configuration.locale = newLocale
            res.updateConfiguration(configuration, res.displayMetrics)
        }
        return context
    }

    /**
     * 更新context的语言为指定的语言
     */
    fun updateContextLocale(context: Context, newLocale: Locale) {
        val res = context.resources
        val configuration = res.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale)
            val localeList = LocaleList(newLocale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
        } else {
            configuration.setLocale(newLocale)
            configuration.locale = newLocale
        }
        // Unlike wrap, both branches end here, so the given context's own resources are updated
        // and no new context is created.
        res.updateConfiguration(configuration, res.displayMetrics)
    }

    /**
     * 获取当前需要切换的语言
     */
    fun getLanguageLocale(context: Context): Locale? {
        val curLanguage = getDefaultLanguage(context)
        // For example, a stored "EN" gives Locale.ENGLISH, while any other value such as "FR"
        // gives Locale.getDefault().
        return when (curLanguage) {
            "ZH" -> {
                Locale.SIMPLIFIED_CHINESE
            }
            "EN" -> {
                Locale.ENGLISH
            }
            else -> {
                Locale.getDefault()
            }
        }
    }

    fun getDefaultLanguage(context: Context): String {
        //获取设置项里的语言字段设置，根据此字段获取应用的语言
        var curLanguage: String = try {
            val language = KV.kvDao.get("LanguageSetting")?.stringValue
            language?.takeIf { it.isNotEmpty() } ?: ""
        } catch (e: Exception) {
            ""
        }
        // Empty only when nothing usable was stored or the read threw.
        if ("" == curLanguage) {
            val locale: Locale
            //当前用户没有选择过语言，则判断下系统语言，('zh-CN','zh-TW','zh-HK',英文，其它语言)
            //获取系统首选语言
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList: LocaleList = context.resources.configuration.locales
                // Index 0 is the user's first preferred system locale.
                locale = localeList.get(0) ?: Locale.getDefault()
            } else {
                locale = Locale.getDefault()
            }
            val systemLanguage = locale.language
            curLanguage = if (!TextUtils.isEmpty(systemLanguage)) {
                // Locale.language holds only the language part, so zh-CN, zh-TW and zh-HK all give
                // "zh" and map to "ZH"; "fr" maps to "EN".
                if (systemLanguage.lowercase().contains("zh")) {
                    "ZH"
                } else {
                    "EN"
                }
            } else {
                "EN"
            }
            // Saved so that later calls return this code without checking the system locale again.
            KV.put("LanguageSetting", curLanguage)
        }
        return curLanguage
    }

}
