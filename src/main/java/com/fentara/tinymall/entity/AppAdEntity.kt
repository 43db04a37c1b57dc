/*
 * Carries a banner image and a QR code string, both nullable, across Android Parcels.
 */
package com.fentara.tinymall.entity

import android.os.Parcel
import android.os.Parcelable

data class AppAdEntity(var bannerImg:String ?,
                       var qrCode:String ?) : Parcelable {
    /**
     * Reads in the order writeToParcel writes; changing either order swaps the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerImg)
        parcel.writeString(qrCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<AppAdEntity> {
        override fun createFromParcel(parcel: Parcel): AppAdEntity {
            return AppAdEntity(parcel)
        }

        override fun newArray(size: Int): Array<AppAdEntity?> {
            return arrayOfNulls(size)
        }
    }
}
