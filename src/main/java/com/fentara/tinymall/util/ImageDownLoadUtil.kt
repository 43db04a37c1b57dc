/*
 * Gets an image file for an entity and saves the entity with downloadStatus 1 before any work. If
 * a path stored in KV under fileName still points to an existing file, that path is reused.
 * Otherwise the image is downloaded into the external files directory and the new path is stored
 * in KV.
 */
package com.fentara.tinymall.util

import android.content.Context
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.ImageEntity
import java.io.File
import org.valdarix.common.db.KV
import org.valdarix.common.http.response.ProgressResponseListener
import org.valdarix.common.utils.ImageUtil

class ImageDownLoadUtil {

    companion object {
        fun  download(context:Context,imageEntity:ImageEntity,url:String,fileName:String,listener:ProgressResponseListener):Boolean{
            imageEntity.downloadStatus = 1
            DB.imageDao.update(imageEntity)
            val appFilePath =
                try {
                    KV.queryValueSync<String>(fileName)
                } catch (e:Exception) {
                    ""
                }
            var path = ""

            if (!appFilePath.isNullOrBlank()&&File(appFilePath).exists()) {
                path = appFilePath
            } else {
                 // A null external directory or a failed download returns false. In that case
                 // downloadStatus stays at 1 and KV is not written.
                 try {
                     path = context.getExternalFilesDir("")!!.path
                     path =  ImageUtil.downloadImageFile(url, fileName,  listener,path)
                } catch (e:Exception) {
                     return false
                }
                 KV.put(fileName,path)
            }
            // The path is set only on the entity object passed in, after the earlier database
            // update.
            imageEntity.appFilePath = path
            return true
        }
    }



}
