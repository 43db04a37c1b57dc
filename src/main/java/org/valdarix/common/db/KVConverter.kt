/*
 * Converts list columns to and from Gson JSON text for Room. Element types are not kept, so lists
 * come back as ArrayList<Any> of Gson's default types, with numbers as Double.
 */
package org.valdarix.common.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class KVConverter {
    @TypeConverter
    fun objectToString(list: ArrayList<*>?): String? =
        if (list == null) null else Gson().toJson(list)

    @TypeConverter
    fun stringToObject(string: String?): ArrayList<*>? {
        if (string == null) return null
        // An empty string gives an empty list without parsing.
        if (string.isEmpty()) return ArrayList<Any>()
        val type = object : TypeToken<ArrayList<Any>>() {}.type
        return Gson().fromJson(string, type)
    }
}
