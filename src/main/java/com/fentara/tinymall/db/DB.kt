/*
 * Holds one process-wide Room database and hands out its DAOs. build must run first; it opens
 * "tiny_mall_room", applies the 1→2 migration and allows queries on the main thread. The block
 * loaders read BlockEntity rows, then fill each row's headUpList with its head-up images and call
 * initDownloadStatus.
 */
package com.fentara.tinymall.db

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fentara.tinymall.entity.BlockEntity

class DB private constructor(){
    companion object{
        /**
         * Must be called before any other member here, otherwise reading the lateinit
         * dataBaseCreator throws UninitializedPropertyAccessException.
         */
        fun build(context: Context){
            dataBaseCreator = Room.databaseBuilder(
                    context,
                    BizBaseCreator::class.java, "tiny_mall_room"
            )
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .build()
        }

        /**
         * Adds the version-2 columns with default 0, so existing rows get non-null values; without
         * a registered migration, Room refuses to open a version-1 file.
         */
        private val MIGRATION_1_2 = object : Migration(1,2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE BlockEntity ADD COLUMN downloadSize REAL NOT NULL DEFAULT 0"
                )

                database.execSQL(
                    "ALTER TABLE BlockEntity ADD COLUMN headUpImgTotalSize REAL NOT NULL DEFAULT 0"
                )
                database.execSQL(
                        "ALTER TABLE ImageEntity ADD COLUMN downloadStatus INTEGER NOT NULL DEFAULT 0"
                )

            }
        }

        lateinit var dataBaseCreator:BizBaseCreator

        /**
         * JvmName keeps this getter from clashing with getBlockDao() in the JVM signature.
         */
        val blockDao: BlockDao @JvmName("blockDao") get() = getBlockDao()

        val imageDao: ImageDao @JvmName("imageDao") get() = getImageDao()

         fun getBlockDao(): BlockDao {
            return dataBaseCreator.blockDao()
        }

         fun getImageDao(): ImageDao {
            return dataBaseCreator.imageDao()
        }

        /**
         * One block query plus one image query; entity.id!! throws if the stored row has a null
         * id.
         */
        fun getBLockById(blockId: String,userId:String):BlockEntity?{
            val entity = getBlockDao()
                .selectByBlockId(blockId,userId)
            if (entity!=null){
                // Replaces any previous list so images are never appended twice.
                entity.headUpList = ArrayList()
                entity.headUpList!!.addAll(getImageDao().queryList(entity.id!!,true))
                //让ImageEntity初始化一下状态
                entity.initDownloadStatus()

            }
            return entity


        }

        //查询暂停列表
        fun queryPauseList(userId:String):MutableList<BlockEntity>{
            // For N blocks this runs N+1 queries.
            val list = getBlockDao().queryPauseList(userId)

            // A null result becomes a new empty list, so callers never get null.
            return if (list!=null){
                for (i in list.indices){
                    list[i].headUpList = ArrayList()
                    list[i].headUpList!!.addAll(getImageDao().queryList(list[i].id!!,true))
                    //让ImageEntity初始化一下状态
                    list[i].initDownloadStatus()

                }
                list
            }else{
                ArrayList()
            }
        }
    }
}
