package com.fentara.tinymall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A shop (organisation). banner holds the banner image URLs separated by commas, for example
 * "url1,url2".
 */
class Org(
    var orgId: String? = null,
    var orgName: String? = null,
    var orgLogo: String? = null,
    var banner: String? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orgId)
        parcel.writeString(orgName)
        parcel.writeString(orgLogo)
        parcel.writeString(banner)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Org> {
        override fun createFromParcel(parcel: Parcel): Org {
            return Org(parcel)
        }

        override fun newArray(size: Int): Array<Org?> {
            return arrayOfNulls(size)
        }
    }
}
