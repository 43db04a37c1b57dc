/*
 * Declares the Room database schema at version 2 with the BlockEntity and ImageEntity tables, and
 * exposes one DAO for each table through abstract methods.
 */
package com.fentara.tinymall.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.entity.ImageEntity

@Database(
    entities = arrayOf(
        BlockEntity::class, ImageEntity::class
    ), version = 2
)
abstract class BizBaseCreator : RoomDatabase() {
    abstract fun blockDao(): BlockDao
    abstract fun imageDao(): ImageDao
}
