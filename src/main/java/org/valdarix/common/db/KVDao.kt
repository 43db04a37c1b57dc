package org.valdarix.common.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Reads and writes the rows of kv_table, one per key (KVDao_Impl is its implementation).
 */
@Dao
interface KVDao {

    /** The row stored under key, or null. */
    @Query("SELECT * FROM kv_table WHERE beanKey = :key")
    operator fun get(key: String): KVBean?

    /** Stores bean, replacing the whole row stored under the same key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(bean: KVBean)

    /** Removes the row stored under key, if any. */
    @Query("DELETE FROM kv_table WHERE beanKey = :key")
    fun delete(key: String)
}
