/*
 * Holds a favorite owner's tags, cost and owner id, which Gson fills from the JSON keys tags, cost
 * and owner_id. The values are parceled as a string list, an int and a string, and are read back
 * in that same order.
 */
package com.w6s.model.favorite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FavoriteUsage(
    @SerializedName("tags")
    val favoriteTags: List<String>,
    @SerializedName("cost")
    val cost: Int,
    @SerializedName("owner_id")
    val ownerId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(favoriteTags)
        dest.writeInt(cost)
        dest.writeString(ownerId)
    }

    class Creator : Parcelable.Creator<FavoriteUsage> {
        override fun createFromParcel(source: Parcel): FavoriteUsage {
            // Reads the list, int and string in write order. The tag list and ownerId are asserted
            // non-null, so a null in either slot throws NullPointerException.
            return FavoriteUsage(source.createStringArrayList()!!, source.readInt(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<FavoriteUsage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteUsage> = Creator()
    }
}
