/*
 * A Parcelable record of one stone block: its identifiers, image and JSON URLs, dimensions, and
 * two lists of ImageEntity. It can pass between Android components through a Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. Not every field is
 * written: check and overCount go back to their defaults after a round trip. initDownloadStatus
 * sets downloadStatus from headUpList and totalCount. Equality and hashing use id alone.
 */
package com.fentara.tinymall.entity

import android.os.Parcel
import android.os.Parcelable

class BlockEntity() : Parcelable {

    var id                      : Int?      = null  // 文件ID
    var blockId                 : String?   = null  // 文件唯一编号
    var blockNo                 : String?   = null  // 卡片编号
    var headUpImg               : String?   = null  // 图片正面URL
    var lookDownImg             : String?   = null  // 俯视图片URL
    var json                    : String?   = null  // JSON文件URL
    var materialName            : String?   = null  // 材料名称
    var userId                  : String?   = null  // 用户ID
    var orgId                   : String?   = null  // 组织ID
    var stoneImg                : String?   = null  // 原石路径
    /**
     * Not written to the Parcel, so an unparceled copy always starts unchecked.
     */
    var check                   = false             // 是否选择
    var totalCount              = 0                 // 照片总数
    /**
     * Only initDownloadStatus increments this, and it is not parceled, so it is 0 after
     * unparceling.
     */
    var overCount               = 0                 // 下载完成数
    var mmGrade                 = 0                 // 荒料等级
    var mmHigh                  = 0f                // 荒料高度
    var mmLong                  = 0f                // 荒料长度
    var mmWeight                = 0f                // 荒料重量
    var mmWidth                 = 0f                // 荒料宽度
    var mmVolume                : String?   = null  // 荒料体积
    var downloadSize            = 0f
    var headUpImgTotalSize      = 0f                // JSON文件解析获取
    var downloadStatus          = 0
    var headUpList              : ArrayList<ImageEntity>? = null
    var headDownList            : ArrayList<ImageEntity>? = null

    constructor(parcel: Parcel) : this() {
        // Paired with writeValue, so a null id survives the round trip instead of turning into 0.
        id                      = parcel.readValue(Int::class.java.classLoader) as? Int
        blockId                 = parcel.readString()
        blockNo                 = parcel.readString()
        headUpImg               = parcel.readString()
        lookDownImg             = parcel.readString()
        json                    = parcel.readString()
        materialName            = parcel.readString()
        userId                  = parcel.readString()
        orgId                   = parcel.readString()
        stoneImg                = parcel.readString()
        totalCount              = parcel.readInt()
        mmGrade = parcel.readInt()
        mmHigh = parcel.readFloat()
        mmLong = parcel.readFloat()
        mmWeight = parcel.readFloat()
        mmWidth = parcel.readFloat()
        mmVolume                = parcel.readString()
        downloadSize = parcel.readFloat()
        headUpImgTotalSize = parcel.readFloat()
        downloadStatus = parcel.readInt()
        // writeTypedList writes a marker for a null list, so a null list reads back as null rather
        // than empty.
        headUpList = parcel.createTypedArrayList(ImageEntity.CREATOR)
        headDownList = parcel.createTypedArrayList(ImageEntity.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<BlockEntity> {
        override fun createFromParcel(parcel: Parcel): BlockEntity {
            return BlockEntity(parcel)
        }

        override fun newArray(size: Int): Array<BlockEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For example, with totalCount 3 and three headUpList images that all report completed,
     * overCount reaches 3 and downloadStatus becomes 2.
     */
    fun initDownloadStatus() {
        // The elvis operator binds tighter than ==, so a null or empty list counts as size 0 and
        // resets the status to 0.
        if (headUpList?.size ?: 0 == 0) {
            downloadStatus = 0
            return
        }
        // If the list size differs from totalCount, downloadStatus keeps whatever value it already
        // had.
        if ((headUpList?.size ?: 0) == totalCount) {
            headUpList?.forEach {
                // Counts the images whose isNotDownloadCompleted returns false.
                if (!it.isNotDownloadCompleted()) {
                    overCount++
                }
            }
            // If only 2 of 3 images count as complete, nothing is assigned and the previous status
            // stays.
            if (overCount == totalCount) {
                downloadStatus = 2
            }
        }
    }

    /**
     * The write order must match the Parcel constructor field for field, or every later value is
     * read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(blockId)
        parcel.writeString(blockNo)
        parcel.writeString(headUpImg)
        parcel.writeString(lookDownImg)
        parcel.writeString(json)
        parcel.writeString(materialName)
        parcel.writeString(userId)
        parcel.writeString(orgId)
        parcel.writeString(stoneImg)
        parcel.writeInt(totalCount)
        parcel.writeInt(mmGrade)
        parcel.writeFloat(mmHigh)
        parcel.writeFloat(mmLong)
        parcel.writeFloat(mmWeight)
        parcel.writeFloat(mmWidth)
        parcel.writeString(mmVolume)
        parcel.writeFloat(downloadSize)
        parcel.writeFloat(headUpImgTotalSize)
        parcel.writeInt(downloadStatus)
        parcel.writeTypedList(headUpList)
        parcel.writeTypedList(headDownList)
    }

    fun volume() : String{
        // Appends the cubic-metre unit to the stored text as it stands.
        return "$mmVolume m³"
    }

    fun weight() : String{
        // Uses the Float's default text form; 12.5 becomes "12.5 t".
        return "$mmWeight t"
    }

    /**
     * The label of mmGrade as BlockDetail.toLevelInt stores it, lower meaning better: 0 is "A+"
     * and 8 is "C-"; any other value shows "C-".
     */
    fun level() : String{
        return when (mmGrade) {
            0 -> {
                "A+"
            }

            1 -> {
                "A"
            }

            2 -> {
                "A-"
            }

            3 -> {
                "B+"
            }

            4 -> {
                "B"
            }

            5 -> {
                "B-"
            }

            6 -> {
                "C+"
            }

            7 -> {
                "C"
            }

            else -> {
                "C-"
            }
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because no field is a file descriptor.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BlockEntity

        // Only id is compared, so two entities that both have a null id are equal.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Agrees with equals: a null id hashes to 0.
        return id ?: 0
    }
}
