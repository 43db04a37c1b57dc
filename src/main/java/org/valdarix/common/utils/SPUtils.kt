package org.valdarix.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Small values kept in the app's SharedPreferences file. The type of the value (or of the default
 * value, when reading) decides how it is stored: String, Int, Boolean, Float and Long are kept as
 * such, anything else as its toString().
 */
object SPUtils {

    private const val FILE_NAME = "share_data"

    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The value stored under key, read as the type of defaultValue, or defaultValue when none is
     * stored.
     */
    fun get(context: Context, key: String, defaultValue: Any): Any? {
        val sp = prefs(context)
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString())
        }
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
}
