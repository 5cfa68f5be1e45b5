/*
 * Carries a favorite record between Android components by writing its sixteen fields to a Parcel
 * in a fixed order and reading them back through the Creator exposed as CREATOR. A Parcel holds no
 * field names, so writeToParcel and createFromParcel must keep the same order and types. Adding,
 * removing or reordering a field on one side without the other shifts every later read.
 */
package com.w6s.model.favorite

import android.os.Parcel
import android.os.Parcelable

/** 收藏 */
class Favorite(
    var favoriteId : String,
    var messageId : String?,
    var type : String?,
    var date : Long,
    var sourceId : String?,
    var sourceDomain : String?,
    var source : String?,
    var sourceType : String?,
    var data : String?,
    var tags: List<String>,
    var keyword : String?,
    var searchable : String?,
    var disabled : Boolean,
    var cost: Long,
    var mediaIds: List<String>,
    var extension: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0 }

    /**
     * 传递值
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(favoriteId)
        parcel.writeString(messageId)
        parcel.writeString(type)
        parcel.writeLong(date)
        parcel.writeString(sourceId)
        parcel.writeString(sourceDomain)
        parcel.writeString(source)
        parcel.writeString(sourceType)
        parcel.writeString(data)
        parcel.writeStringList(tags)
        parcel.writeString(keyword)
        parcel.writeString(searchable)
        // The Boolean is stored as an Int, 1 for true and 0 for false; the reader takes any
        // nonzero value as true.
        parcel.writeInt(if (disabled) 1 else 0)
        parcel.writeLong(cost)
        parcel.writeStringList(mediaIds)
        parcel.writeString(extension)
    }


    class Creator : Parcelable.Creator<Favorite> {

        override fun createFromParcel(parcel: Parcel): Favorite {
            // Reads values in exactly the order writeToParcel wrote them. favoriteId, tags and
            // mediaIds are asserted non-null, so a parcel holding a null in any of those slots
            // throws NullPointerException here.
            return Favorite(parcel.readString()!!, parcel.readString(), parcel.readString(),
                parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.createStringArrayList()!!, parcel.readString(),
                parcel.readString(), parcel.readInt() != 0, parcel.readLong(),
                parcel.createStringArrayList()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<Favorite?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<Favorite> = Creator()
    }
}
