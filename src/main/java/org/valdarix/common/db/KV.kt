/*
 * Gives static key-value and weight-record storage over a Room database. build must run before any
 * other call, or the lateinit dataBaseCreator throws. Each key is one kv_table row. A put builds a
 * new KVBean with only the matching column set, and get chooses the column from the reified type's
 * class name. Weight records are filed under the stored "userId" string, or "Global" when it is
 * missing.
 */
package org.valdarix.common.db

import android.content.Context
import androidx.room.Room
import org.valdarix.common.ext.now

class KV private constructor() {
    companion object {
        lateinit var dataBaseCreator: DataBaseCreator
        /**
         * allowMainThreadQueries lets these synchronous calls run on the UI thread. The file name
         * is "wan_room".
         */
        fun build(context: Context) {
            dataBaseCreator =
                Room.databaseBuilder(context, DataBaseCreator::class.java, "wan_room")
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         * Same DAO as getKVDao(), exposed to Java as kvDao().
         */
        val kvDao: KVDao @JvmName("kvDao") get() = getKVDao()

        fun getKVDao(): KVDao {
            return dataBaseCreator.kvDao()
        }

        fun getWRDao(): WeightDao {
            return dataBaseCreator.wrDao()
        }

        fun put(key: String, value: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.stringValue = value
            getKVDao().put(bean)
        }

        fun put(key: String, value: Int) {
            val bean = KVBean()
            bean.beanKey = key
            bean.intValue = value
            getKVDao().put(bean)
        }

        fun put(key: String, value: Boolean) {
            val bean = KVBean()
            bean.beanKey = key
            bean.boolValue = value
            getKVDao().put(bean)
        }

        fun put(key: String, value: Long) {
            val bean = KVBean()
            bean.beanKey = key
            bean.longValue = value
            getKVDao().put(bean)
        }

        fun put(key: String, value: Float) {
            val bean = KVBean()
            bean.beanKey = key
            bean.floatValue = value
            getKVDao().put(bean)
        }

        fun put(key: String, value: ByteArray) {
            val bean = KVBean()
            bean.beanKey = key
            bean.byteArray = value
            getKVDao().put(bean)
        }

        fun put(key: String, value: ArrayList<*>) {
            val bean = KVBean()
            bean.beanKey = key
            bean.arrayList = value
            getKVDao().put(bean)
        }

        fun delete(key: String) {
            getKVDao().delete(key)
        }

        /**
         * Each deleteX builds a bean whose value columns are all null, since the cleared field is
         * already null, so these methods all write the same bean for a key.
         */
        fun deleteString(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.stringValue = null
            getKVDao().put(bean)
        }

        fun deleteBool(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.boolValue = null
            getKVDao().put(bean)
        }

        fun deleteInt(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.intValue = null
            getKVDao().put(bean)
        }

        fun deleteFloat(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.floatValue = null
            getKVDao().put(bean)
        }

        fun deleteLong(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.longValue = null
            getKVDao().put(bean)
        }

        fun deleteByteArray(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.byteArray = null
            getKVDao().put(bean)
        }

        fun deleteArrayList(key: String) {
            val bean = KVBean()
            bean.beanKey = key
            bean.arrayList = null
            getKVDao().put(bean)
        }

        /**
         * Returns null when the row or column is absent. queryValueSync below behaves identically.
         */
        inline operator fun <reified T> get(key: String): T? = get<T?>(key, null)

        inline fun <reified T> queryValueSync(key: String): T? = get<T?>(key, null)

        fun getBoolean(key: String, defaultValue: Boolean) = get(key, defaultValue)

        /**
         * Example: get<Int>("n", 0) reads the row for "n", matches "java.lang.Integer", and
         * returns intValue, or 0 if that is null. An empty string or an empty list also counts as
         * absent. Unlisted types, a missing row, or any exception, such as build not having run,
         * all yield defaultValue.
         */
        inline fun <reified T> get(key: String, defaultValue: T): T {
            return try {
                getKVDao().get(key)?.let {
                    val typeName = T::class.java.name
                    when {
                        typeName == String::class.java.name -> {
                            if (!it.stringValue.isNullOrEmpty()) it.stringValue as T else defaultValue
                        }
                        typeName == "java.lang.Boolean" -> {
                            if (it.boolValue != null) it.boolValue as T else defaultValue
                        }
                        typeName == "java.lang.Integer" -> {
                            if (it.intValue != null) it.intValue as T else defaultValue
                        }
                        typeName == "java.lang.Float" -> {
                            if (it.floatValue != null) it.floatValue as T else defaultValue
                        }
                        typeName == "java.lang.Long" -> {
                            if (it.longValue != null) it.longValue as T else defaultValue
                        }
                        typeName == "java.util.ArrayList" -> {
                            if (!it.arrayList.isNullOrEmpty()) it.arrayList as T else defaultValue
                        }
                        typeName == ByteArray::class.java.name -> if (it.byteArray != null) it.byteArray as T else defaultValue
                        else -> defaultValue
                    }
                } ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }

        fun addWeightRecord(weight: Float) {
            val bean = WeightRecordBean()
            // Falls back to "Global" when "userId" is missing, empty, or unreadable. This is the
            // same lookup weightRecordList uses, so records written here are found there.
            val userId: String = try {
                getKVDao().get("userId")?.let {
                    if (!it.stringValue.isNullOrEmpty()) it.stringValue!! else "Global"
                } ?: "Global"
            } catch (e: Exception) {
                "Global"
            }
            bean.userId = userId
            bean.weightValue = weight
            // The timestamp comes from the now() extension.
            bean.recordTime = now()
            getWRDao().insert(bean)
        }

        fun weightRecordList(): List<WeightRecordBean> {
            val wrDao = getWRDao()
            val userId: String = try {
                getKVDao().get("userId")?.let {
                    if (!it.stringValue.isNullOrEmpty()) it.stringValue!! else "Global"
                } ?: "Global"
            } catch (e: Exception) {
                "Global"
            }
            // Returns only the records stored under the resolved user id.
            return wrDao.queryWeightRecordList(userId = userId)
        }
    }
}
