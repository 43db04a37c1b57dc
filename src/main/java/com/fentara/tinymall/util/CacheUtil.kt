/*
 * Measures and clears the image_manager_disk_cache folder inside the app cache directory.
 * getCacheSize walks that folder recursively and adds up file lengths, then turns the total into a
 * megabyte string. deleteGlideCache removes the folder's contents depth-first and then the folder
 * itself. Errors are printed rather than thrown: they come back as "0M" or a false result. The
 * private constructor leaves the companion functions as the only entry points.
 */
package com.fentara.tinymall.util

import android.content.Context
import java.io.File
import java.math.BigDecimal

class CacheUtil private constructor() {

    companion object {

        /**
         * A missing folder adds up to 0 bytes and is reported as "0M". An exception that reaches
         * this level is also reported as "0M".
         */
        fun getCacheSize(context: Context): String {
            return try {
                getFormatSize(
                    (
                        CacheUtil.getFolderSize(
                            File(
                                context.getCacheDir()
                                    .toString() + File.separator + "image_manager_disk_cache"
                            )
                        ) + 0
                        ).toDouble()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                "0M"
            }
        }

        // 获取文件夹的大小
        @Throws(Exception::class)
        private fun getFolderSize(file: File): Long {
            var size: Long = 0
            try {
                // listFiles() returns null when the path is not a readable directory. The
                // resulting exception is caught, and the size summed so far is returned, so a
                // missing folder counts as 0.
                val fileList = file.listFiles()
                for (i in fileList.indices) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i])
                    } else {
                        size = size + fileList[i].length()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return size
        }

        /**
         * Sizes of 1 KB or less give "0M", and sizes of 1 MB or less give "1M". Larger sizes are
         * shown in megabytes, rounded half-up to two places: 3,670,016 bytes is 3584 KB, which is
         * 3.5 MB, shown as "3.50M".
         */
        private fun getFormatSize(size: Double): String {
            val kiloByte = size / 1024
            if (kiloByte <= 1) {
                return "0M"
            }

            val megaByte = kiloByte / 1024
            if (megaByte <= 1) {
                return "1M"
            } else if (megaByte > 1) {
                val result1 = BigDecimal(megaByte.toString())
                return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
            }

            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                val result2 = BigDecimal(megaByte.toString())
                return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
            }

            val teraBytes = gigaByte / 1024
            if (teraBytes < 1) {
                val result3 = BigDecimal(gigaByte.toString())
                return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
            }
            val result4 = BigDecimal(teraBytes)
            return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        }

        /**
         * Passing true removes the cache folder itself once its contents are gone.
         */
        fun deleteGlideCache(context: Context) {
            deleteFolderFile(
                context.getCacheDir()
                    .toString() + File.separator + "image_manager_disk_cache",
                true
            )
        }

        /**
         * Recurses into children before handling the path itself, because a directory is deleted
         * only once listFiles() is empty. It returns false only when an exception happens at this
         * level. The children's results and the return value of delete() do not affect it.
         */
        private fun deleteFolderFile(filePath: String, deleteThisPath: Boolean): Boolean {
            var isSuccess = true
            try {
                val file = File(filePath)

                if (file.isDirectory()) {
                    val files = file.listFiles()
                    for (i in files.indices) {
                        deleteFolderFile(files[i].getAbsolutePath(), true)
                    }
                }

                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete()
                    } else {
                        if (file.listFiles().size == 0) {
                            file.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                isSuccess = false
                e.printStackTrace()
            }
            return isSuccess
        }
    }
}
