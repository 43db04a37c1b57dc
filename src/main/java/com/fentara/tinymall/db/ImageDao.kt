/*
 * Room access to ImageEntity rows, keyed by parentId (a BlockEntity id) and the isHeadUp flag. It
 * lists images, filters them by downloadStatus, inserts with REPLACE, looks up one image by url
 * and index, updates it, and deletes all images of a parent.
 */
package com.fentara.tinymall.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fentara.tinymall.entity.ImageEntity

@Dao
interface ImageDao {
    /**
     * A null isHeadUp binds SQL NULL, and "= NULL" matches no row, so the list is empty.
     */
    @Query("select * from ImageEntity where parentId=:pid and isHeadUp=:isHeadUp")
    fun queryList(pid:Int,isHeadUp:Boolean?): MutableList<ImageEntity>

    @Query("select * from ImageEntity where parentId=:pid and isHeadUp=:isHeadUp and downloadStatus=:downloadStatus")
    fun queryListByDownloadStatus(pid:Int,isHeadUp:Boolean?,downloadStatus:Int): MutableList<ImageEntity>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: ImageEntity):Long

    /**
     * Null when no row has all four values.
     */
    @Query("select * from ImageEntity where parentId=:pid and isHeadUp=:isHeadUp and imageUrl=:url and imageIndex=:imageIndex")
    fun query(pid:Int, isHeadUp:Boolean,url: String,imageIndex:Int): ImageEntity?


// 更新一条数据
    @Update
    fun update(bean: ImageEntity)


    /**
     * Removes head-up and other images alike.
     */
    @Query("DELETE FROM ImageEntity WHERE parentId = :pid")
    fun deleteImageByPid(pid: Int)

}
