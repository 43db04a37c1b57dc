/*
 * Room queries over BlockEntity rows, filtered by userId except for delete and insert. Lists come
 * back newest first: all rows by addTime, rows with blockStatus below 100 by addTime, and rows
 * with blockStatus exactly 100 by endTime.
 */
package com.fentara.tinymall.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fentara.tinymall.entity.BlockEntity

@Dao
interface BlockDao {
    /**
     * Room returns an empty list rather than null when no rows match.
     */
    @Query("select * from BlockEntity where userId=:userId order by addTime desc")
    fun queryList(userId :String): MutableList<BlockEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: BlockEntity):Long


    /**
     * Deletes by primary key id, not by blockId; ImageEntity rows with this parentId stay until
     * ImageDao.deleteImageByPid is called.
     */
    @Query("DELETE FROM BlockEntity WHERE id = :id")
     fun deleteBlockById(id : Int)


     /**
      * Returns null when nothing matches; if several rows match, Room returns the first.
      */
     @Query("select * from BlockEntity where blockId=:blockId and userId=:userId")
     fun selectByBlockId(blockId:String,userId: String) : BlockEntity?


    //进行中
    @Query("select * from BlockEntity where blockStatus <100 and userId=:userId order by addTime desc")
    fun queryPauseList(userId :String): MutableList<BlockEntity>?


    //已完成
    @Query("select * from BlockEntity where blockStatus =100 and userId=:userId order by endTime desc")
    fun queryOverList(userId :String): MutableList<BlockEntity>?



}
