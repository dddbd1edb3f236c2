/*
 * Holds one cloud file or folder entry for the UI and lets it cross process or bundle boundaries
 * through a hand-written Parcelable implementation. writeToParcel and the CREATOR's
 * createFromParcel form a matched pair: each field is written and read in the same fixed order, so
 * adding, removing or reordering a property means changing both sides identically. Nullable fields
 * use a leading 1/0 presence int, and enums travel as their constant name.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.android.common.models.CloudType
import com.android.domain.models.UploadStatus
import kotlinx.parcelize.Parcelize

data class CloudFileModel(
    val id: String,
    val type: CloudType,
    val name: String,
    val size: Long? = 0L,
    val thumbnail: String? = null,
    val creationTime: Long? = 0L,
    val extension: String? = null,
    val isFolder: Boolean,
    val isDownloading: Boolean,
    val uploadStatus: UploadStatus,
    val isInLocalStorage: Boolean = false,
    val localPath: String? = null,
    val ownerId: String,
    val modificationTime: Long? = 0L,
    val revision: String? = null,
    val selected: Boolean? = false,
    val isSelectionMode: Boolean = false,
    val cloudAction: CloudAction? = null,
    val alert: Alert? = null,
    val isSharedWithMe: Boolean,
    val listMode: ListMode,
    val disabled: Boolean,
    val parentId: String,
    val siteId: String?,
    val isUpdated: Boolean = false,
) : Parcelable, Listable {

    /**
     * The write order here is the exact order the constructor arguments are read back in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(type)
        parcel.writeString(name)
        // Nullable Long encoding: size = 2048 writes 1 then 2048, while null writes only 0, and
        // the reader then skips readLong and yields null.
        size?.let {
            parcel.writeInt(1)
            parcel.writeLong(size)
        } ?: parcel.writeInt(0)
        parcel.writeString(thumbnail)
        creationTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(creationTime)
        } ?: parcel.writeInt(0)
        parcel.writeString(extension)
        parcel.writeInt(if (isFolder) 1 else 0)
        parcel.writeInt(if (isDownloading) 1 else 0)
        // Written by constant name and restored with UploadStatus.valueOf, so renaming a constant
        // makes older parcels fail to read.
        parcel.writeString(uploadStatus.name)
        parcel.writeInt(if (isInLocalStorage) 1 else 0)
        parcel.writeString(localPath)
        parcel.writeString(ownerId)
        modificationTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(modificationTime)
        } ?: parcel.writeInt(0)
        parcel.writeString(revision)
        // Tri-state Boolean takes two ints when present: true gives 1, 1; false gives 1, 0; null
        // gives a single 0.
        selected?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (selected) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isSelectionMode) 1 else 0)
        parcel.writeParcelable(cloudAction, flags)
        // Alert writes its own name after the presence flag, matching the Alert.createFromParcel
        // call on the read side.
        alert?.let {
            parcel.writeInt(1)
            alert.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isSharedWithMe) 1 else 0)
        // The reader applies !! to this value, so listMode must be a non-null Parcelable.
        parcel.writeParcelable(listMode, flags)
        parcel.writeInt(if (disabled) 1 else 0)
        parcel.writeString(parentId)
        parcel.writeString(siteId)
        parcel.writeInt(if (isUpdated) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloudFileModel> {
        /**
         * Reads positionally. The !! calls on id, name, uploadStatus, ownerId, listMode and
         * parentId require that writeToParcel stored non-null values for them.
         */
        override fun createFromParcel(parcel: Parcel): CloudFileModel {
            return CloudFileModel(
                parcel.readString()!!,
                parcel.readValue(CloudFileModel::class.java.classLoader) as CloudType,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                UploadStatus.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(CloudFileModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else Alert.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readParcelable(CloudFileModel::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
            )
        }

        /**
         * Used by the framework for typed arrays. Slots start as null.
         */
        override fun newArray(size: Int): Array<CloudFileModel?> {
            return arrayOfNulls(size)
        }
    }

    sealed class CloudAction : Parcelable {

        @Parcelize
        object Deleting : CloudAction()
    }

    /**
     * Parcels as its constant name instead of its ordinal, so reordering constants keeps existing
     * parcels readable.
     */
    enum class Alert : Parcelable {
        DELETE_ERROR,
        NO_PERMISSIONS_ERROR,
        STORAGE_ERROR;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Alert> {
            /**
             * valueOf throws if the stored name matches no constant.
             */
            override fun createFromParcel(parcel: Parcel): Alert {
                return Alert.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Alert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
