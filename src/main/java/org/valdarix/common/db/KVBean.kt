/*
 * Defines the Room entity for kv_table: one row per key, with a nullable column for each value
 * type KV supports. The list column is stored as JSON text through KVConverter.
 */
package org.valdarix.common.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "kv_table")
class KVBean {
    /**
     * The primary key means a key has at most one row.
     */
    @PrimaryKey
    lateinit var beanKey: String
    @ColumnInfo(name = "stringValue")
    var stringValue: String? = null
    @ColumnInfo(name = "boolValue")
    var boolValue: Boolean? = null
    @ColumnInfo(name = "intValue")
    var intValue: Int? = null
    @ColumnInfo(name = "floatValue")
    var floatValue: Float? = null
    @ColumnInfo(name = "longValue")
    var longValue: Long? = null
    @ColumnInfo(name = "byteArray")
    var byteArray: ByteArray? = null
    @ColumnInfo(name = "arrayList")
    @TypeConverters(KVConverter::class)
    var arrayList: ArrayList<*>? = null
}
