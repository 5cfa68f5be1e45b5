/*
 * Wraps a Favorite with the file name, size, media id, local path and download state, and exposes
 * them through the FileStatusInfo interface so a favorited file can be handled like other files.
 * Interface getters and setters map straight onto the constructor properties, and the key id is
 * the embedded favorite's favoriteId. Parceling writes the Favorite first and then the file
 * fields. The Creator reads them back in the same order, reusing Favorite.CREATOR for the leading
 * part.
 */
package com.w6s.model.favorite

import android.os.Parcel
import android.os.Parcelable

import com.selnotro.atwork.infrastructure.model.file.FileData
import com.selnotro.atwork.infrastructure.model.file.FileStatusInfo
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** 收藏 文件类 */
class FavoriteFile(
    @SerializedName("favorite")
    val favorite: Favorite,
    @SerializedName("media_id")
    @Expose
    var fileMediaId: String,
    @SerializedName("name")
    @Expose
    var fileName: String,
    @SerializedName("size")
    @Expose
    var fileSize: Long = 0L,
    @Expose
    var status: FileStatus? = FileStatus.NOT_DOWNLOAD,
    @Expose
    var filePath: String?,
    @Expose
    var downloadProgress: Int = 0): FileStatusInfo, Parcelable{

    override fun getKeyId(): String {
        return favorite.favoriteId
    }

    override fun getName(): String {
        return fileName
    }

    override fun getPath(): String? {
        return filePath
    }

    override fun setPath(path: String?) {
        filePath = path
    }

    override fun getSize(): Long {
        return fileSize
    }

    override fun getFileStatus(): FileStatus? {
        return status
    }

    override fun setFileStatus(status: FileStatus?) {
        this.status = status
    }

    override fun getMediaId(): String {
        return fileMediaId
    }

    override fun getProgress(): Int {
        return downloadProgress
    }


    /**
     * The file type is worked out from fileName alone, so renaming the file can change the type
     * reported.
     */
    override fun getFileType(): FileData.FileType {
        return FileData.getFileType(fileName)
    }

    override fun setProgress(progress: Int) {
        downloadProgress = progress
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun needActionMore(): Boolean {
        return true
    }

    override fun needW6sChatFileBehavior(): Boolean {
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Favorite's fields lead the stream, so createFromParcel must consume them through
        // Favorite.CREATOR before reading any file field.
        favorite.writeToParcel(dest, 0)
        dest.writeString(this.fileMediaId)
        dest.writeString(this.fileName)
        dest.writeLong(this.fileSize)
        // A 1 or 0 marker comes before the status so that a null status can be written. When the
        // status is present, the enum is stored by its name.
        if (status != null) {
            dest.writeInt(1)
            dest.writeString(status!!.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(filePath)
        dest.writeInt(downloadProgress)
    }


    class Creator : Parcelable.Creator<FavoriteFile> {
        override fun createFromParcel(parcel: Parcel): FavoriteFile {
            // Follows the write order: favorite, media id, name, size, status marker and name,
            // path, progress. The media id and name are asserted non-null.
            return FavoriteFile(
                Favorite.CREATOR.createFromParcel(parcel), parcel.readString()!!,
                parcel.readString()!!, parcel.readLong(),
                if (parcel.readInt() != 0) FileStatus.valueOf(
                    parcel.readString()!!
                ) else null,
                parcel.readString(),parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FavoriteFile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteFile> = Creator()
    }
}
