package com.fentara.tinymall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A country of the area-code list: countryNumber is the calling code without "+", for example
 * "86"; cnName and enName are the names shown in Chinese and English.
 */
class CountryEntity(
    var countryNumber: String? = null,
    var cnName: String = "",
    var enName: String = ""
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a missing name reads as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryNumber)
        parcel.writeString(cnName)
        parcel.writeString(enName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryEntity> {
        override fun createFromParcel(parcel: Parcel): CountryEntity {
            return CountryEntity(parcel)
        }

        override fun newArray(size: Int): Array<CountryEntity?> {
            return arrayOfNulls(size)
        }
    }
}
