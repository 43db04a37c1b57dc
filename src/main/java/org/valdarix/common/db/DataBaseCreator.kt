package org.valdarix.common.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The common library's Room database ("wan_room", built by KV.build): the key-value settings
 * (KVBean) and the weight records (WeightRecordBean). No annotation processor runs in this build;
 * DataBaseCreator_Impl is the hand-written implementation Room.databaseBuilder loads by name.
 */
@Database(entities = [KVBean::class, WeightRecordBean::class], version = 1, exportSchema = false)
abstract class DataBaseCreator : RoomDatabase() {
    abstract fun kvDao(): KVDao
    abstract fun wrDao(): WeightDao
}
