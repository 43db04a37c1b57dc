package org.valdarix.common.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One weight reading of a user, with the time it was recorded ("yyyy-MM-dd HH:mm:ss").
 */
@Entity(tableName = "weight_record")
class WeightRecordBean {
    /** Given by the database on insert; 0 before. */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var userId: String? = null
    var weightValue: Float = 0f
    var recordTime: String? = null
}
