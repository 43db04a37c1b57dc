package org.valdarix.common.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Reads and writes the weight_record table (WeightDao_Impl is its implementation).
 */
@Dao
interface WeightDao {

    /** Adds bean as a new record. */
    @Insert
    fun insert(bean: WeightRecordBean)

    /** The records of userId, oldest first. */
    @Query("SELECT * FROM weight_record WHERE userId = :userId ORDER BY id")
    fun queryWeightRecordList(userId: String): List<WeightRecordBean>
}
