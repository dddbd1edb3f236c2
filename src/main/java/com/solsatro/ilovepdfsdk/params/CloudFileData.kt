/*
 * Models a file or folder picked from one of four cloud storage providers as a sealed hierarchy.
 * It can be serialized with kotlinx.serialization and also passed between Android components as a
 * Parcelable. Each subclass sets a default cloudName, maps the shared ownerId onto one of its own
 * fields, and writes its fields to a Parcel by hand. Its nested Creator reads those fields back in
 * the same order and passes them positionally to the constructor. The write order, the read order
 * and the constructor parameter order must therefore stay aligned whenever a field is added or
 * moved.
 */
package com.solsatro.ilovepdfsdk.params

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class CloudFileData : Parcelable {
    abstract val fileId: String
    abstract val cloudName: String
    abstract val ownerId: String
    abstract val fileName: String
    abstract val isFolder: Boolean
    abstract val extension: String?
    abstract val parentId: String

    //If not exist null
    abstract val originalExtension: String?
    abstract val thumbnail: String?

    @Serializable
    class Drive(
        override val fileId: String,
        override val cloudName: String = "drive",
        val mail: String = "",
        override val fileName: String,
        override val isFolder: Boolean,
        override val extension: String?,
        override val parentId: String,
        override val originalExtension: String? = null,
        override val thumbnail: String? = ""
    ) : CloudFileData() {
        // ownerId has no storage of its own; it returns mail, so it is parceled and serialized
        // only through mail.
        override val ownerId: String
            get() = mail

        // Returns 0 because no file descriptors are written into the Parcel.
        override fun describeContents(): Int {
            return 0
        }

        // Writes nine values, with isFolder as an int; nullable strings are written as they are,
        // so null survives the round trip for extension, originalExtension and thumbnail.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fileId)
            dest.writeString(cloudName)
            dest.writeString(mail)
            dest.writeString(fileName)
            // The flag is stored as 1 or 0 and read back with != 0, so any nonzero int restores
            // true.
            dest.writeInt(if(isFolder) 1 else 0)
            dest.writeString(extension)
            dest.writeString(parentId)
            dest.writeString(originalExtension)
            dest.writeString(thumbnail)
        }

        class Creator : Parcelable.Creator<Drive> {
            override fun createFromParcel(parcel: Parcel): Drive {
                // Arguments are positional and follow the write order exactly: fileId, cloudName,
                // mail, fileName, isFolder, extension, parentId, originalExtension, thumbnail. The
                // !! reads match the non-null fields, and a null in one of those slots throws
                // NullPointerException here.
                return Drive(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0 ,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            /**
             * Returns an array of the requested size filled with nulls, used when arrays of Drive
             * are read from a Parcel.
             */
            override fun newArray(size: Int): Array<Drive?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Drive> = Creator()
        }
    }

    @Serializable
    class Dropbox(
        override val fileId: String,
        override val cloudName: String = "dropbox",
        val dropboxToken: String = "",
        val revision: String = "",
        val sharedLink: String? = "",
        override val fileName: String,
        override val isFolder: Boolean,
        override val extension: String?,
        override val parentId: String,
        override val originalExtension: String? = null,
        override val thumbnail: String? = null
    ) : CloudFileData() {
        /**
         * For Dropbox, ownerId returns dropboxToken, so the token is what callers see as the
         * owner.
         */
        override val ownerId: String
            get() = dropboxToken

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes eleven values; the Dropbox-only revision and sharedLink come right after the
         * token and before fileName.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fileId)
            dest.writeString(cloudName)
            dest.writeString(dropboxToken)
            dest.writeString(revision)
            // sharedLink is nullable and is read back without !!, while the token and revision
            // before it are read with !!.
            dest.writeString(sharedLink)
            dest.writeString(fileName)
            dest.writeInt(if(isFolder) 1 else 0)
            dest.writeString(extension)
            dest.writeString(parentId)
            dest.writeString(originalExtension)
            dest.writeString(thumbnail)
        }

        class Creator : Parcelable.Creator<Dropbox> {
            override fun createFromParcel(parcel: Parcel): Dropbox {
                // Eleven positional reads in write order; the fifth read, sharedLink, is the only
                // nullable one before fileName.
                return Dropbox(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Dropbox?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Dropbox> = Creator()
        }
    }

    /**
     * Same layout as Drive, except the owner value sits in the private _ownerId, which
     * kotlinx.serialization still encodes under that property name.
     */
    @Serializable
    class OneDrive(
        override val fileId: String,
        override val cloudName: String = "oneDrive",
        private val _ownerId: String = "",
        override val fileName: String,
        override val isFolder: Boolean,
        override val extension: String?,
        override val parentId: String,
        override val originalExtension: String? = null,
        override val thumbnail: String? = null
    ) : CloudFileData() {
        override val ownerId: String
            get() = _ownerId

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same nine-value order as Drive, with _ownerId in the third slot.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fileId)
            dest.writeString(cloudName)
            dest.writeString(_ownerId)
            dest.writeString(fileName)
            dest.writeInt(if(isFolder) 1 else 0)
            dest.writeString(extension)
            dest.writeString(parentId)
            dest.writeString(originalExtension)
            dest.writeString(thumbnail)
        }

        class Creator : Parcelable.Creator<OneDrive> {
            override fun createFromParcel(parcel: Parcel): OneDrive {
                return OneDrive(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<OneDrive?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OneDrive> = Creator()
        }
    }

    /**
     * Like OneDrive but with a required siteId, placed between parentId and originalExtension in
     * the constructor, the Parcel layout and the Creator reads.
     */
    @Serializable
    class SharePoint(
        override val fileId: String,
        override val cloudName: String = "sharePoint",
        private val _ownerId: String = "",
        override val fileName: String,
        override val isFolder: Boolean,
        override val extension: String?,
        override val parentId: String,
        val siteId: String,
        override val originalExtension: String? = null,
        override val thumbnail: String? = null
    ) : CloudFileData() {
        override val ownerId: String
            get() = _ownerId

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fileId)
            dest.writeString(cloudName)
            dest.writeString(_ownerId)
            dest.writeString(fileName)
            dest.writeInt(if(isFolder) 1 else 0)
            dest.writeString(extension)
            dest.writeString(parentId)
            // siteId is non-null and read back with !!, and it must be written before
            // originalExtension to line up with the Creator.
            dest.writeString(siteId)
            dest.writeString(originalExtension)
            dest.writeString(thumbnail)
        }

        class Creator : Parcelable.Creator<SharePoint> {
            override fun createFromParcel(parcel: Parcel): SharePoint {
                // Ten positional reads; the eighth is siteId, matching its constructor position
                // after parentId.
                return SharePoint(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SharePoint?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SharePoint> = Creator()
        }
    }
}
