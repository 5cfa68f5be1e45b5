/*
 * Parcels a single favorite tag name as one string and rebuilds it through CREATOR.
 */
package com.w6s.model.favorite

import android.os.Parcel
import android.os.Parcelable

/** 收藏 标签 */
class FavoriteTag(
    var tagName : String
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagName)
    }

    class Creator: Parcelable.Creator<FavoriteTag> {
        override fun createFromParcel(parcel: Parcel): FavoriteTag {
            // tagName is non-nullable, so a parcel holding a null string fails here with
            // NullPointerException.
            return FavoriteTag(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FavoriteTag?> { return arrayOfNulls(size) }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteTag> = FavoriteTag.Creator()
    }
}
