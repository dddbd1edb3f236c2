/*
 * Defines the parcelable progress snapshots for cloud uploads and downloads, each holding a job
 * id, a list of per-file items and a completion flag. Every type writes its fields to a Parcel in
 * a fixed order, and its CREATOR reads them back in that same order, so both sides must change
 * together. Statuses travel as their enum names, and item lists travel as a count followed by each
 * item. The sealed parent exposes completed, which both job types override from a private
 * constructor flag.
 */
package com.android.ilovepdf.service.cloud

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * The parent's completed defaults to false. Both subtypes call the no-argument constructor and
 * override the property rather than passing a value up.
 */
sealed class CloudActionsParams(open val completed: Boolean = false) : Parcelable {

    data class UploadItem(
        val path: String,
        val status: UploadStatus,
        val exception: Exception? = null
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UploadItem> = object : Parcelable.Creator<UploadItem> {
                // Reads path, status and exception in the order writeToParcel writes them. A
                // missing path throws at the non-null assertion.
                override fun createFromParcel(parcel: Parcel): UploadItem {
                    return UploadItem(
                        path = parcel.readString()!!,
                        status = UploadStatus.CREATOR.createFromParcel(parcel),
                        exception = parcel.readSerializable() as Exception?
                    )
                }

                override fun newArray(size: Int): Array<UploadItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(path)
            status.writeToParcel(parcel, flags)
            // The exception goes through Java serialization and may be null. readSerializable on
            // the reading side restores either the object or null.
            parcel.writeSerializable(exception)
        }
    }

    enum class UploadStatus : Parcelable {
        UPLOADING,
        UPLOADED,
        ERROR,
        WAITING;

        companion object {
            @JvmField
            val CREATOR: Creator<UploadStatus> = object : Creator<UploadStatus> {
                override fun createFromParcel(parcel: Parcel): UploadStatus {
                    // valueOf throws IllegalArgumentException when the read name matches no
                    // constant. Renaming a constant therefore stops older parcels from being read.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<UploadStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The name is stored rather than the ordinal, so reordering the constants keeps
            // parcels readable.
            dest.writeString(name)
        }
    }

    data class CloudUploadStatus(
        val id: String,
        val items: List<UploadItem>,
        private val _completed: Boolean = false
    ) : CloudActionsParams() {
        /**
         * The value comes from the constructor flag, so completion survives the parcel round trip
         * and takes part in data-class equality and copy.
         */
        override val completed: Boolean
            get() = _completed

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CloudUploadStatus> =
                object : Parcelable.Creator<CloudUploadStatus> {
                    override fun createFromParcel(parcel: Parcel): CloudUploadStatus {
                        return CloudUploadStatus(
                            id = parcel.readString()!!,
                            items = run {
                                // Reads the count written by writeToParcel, then decodes exactly
                                // that many items back to back. For example, two items are laid
                                // out as id, 2, item, item, flag.
                                val size = parcel.readInt()
                                List(size) {
                                    UploadItem.CREATOR.createFromParcel(parcel)
                                }
                            },
                            _completed = parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<CloudUploadStatus?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is id, item count, each item's own fields in list order, then the completion
         * int. The CREATOR depends on this exact sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(dest, flags)
            }
            // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
            dest.writeInt(if (_completed) 1 else 0)
        }
    }

    data class DownloadItem(
        val name: String,
        val fileId: String,
        val status: DownloadStatus
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DownloadItem> = object : Parcelable.Creator<DownloadItem> {
                // Reads name, fileId and then the status name, matching the write order. A null
                // string throws at the non-null assertion.
                override fun createFromParcel(parcel: Parcel): DownloadItem {
                    return DownloadItem(
                        name = parcel.readString()!!,
                        fileId = parcel.readString()!!,
                        status = DownloadStatus.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<DownloadItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(fileId)
            status.writeToParcel(parcel, flags)
        }
    }

    enum class DownloadStatus : Parcelable {
        WAITING,
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOADED_WITH_ERRORS,
        ERROR;

        companion object {
            @JvmField
            val CREATOR: Creator<DownloadStatus> = object : Creator<DownloadStatus> {
                override fun createFromParcel(parcel: Parcel): DownloadStatus {
                    // An unknown name makes valueOf throw, so constant names must stay stable
                    // between the writer and the reader.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<DownloadStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }

    data class CloudDownloadStatus(
        val id: String,
        val items: List<DownloadItem>,
        private val _completed: Boolean = false
    ) : CloudActionsParams() {

        /**
         * Completion is carried by the private constructor flag, just as in CloudUploadStatus.
         */
        override val completed: Boolean
            get() = _completed

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CloudDownloadStatus> =
                object : Parcelable.Creator<CloudDownloadStatus> {
                    override fun createFromParcel(parcel: Parcel): CloudDownloadStatus {
                        return CloudDownloadStatus(
                            id = parcel.readString()!!,
                            items = run {
                                // The size read here must equal the number of DownloadItems
                                // written. Each item consumes its own name, fileId and status in
                                // turn.
                                val size = parcel.readInt()
                                List(size) {
                                    DownloadItem.CREATOR.createFromParcel(parcel)
                                }
                            },
                            _completed = parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<CloudDownloadStatus?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Mirrors the CloudUploadStatus layout of id, count, items and completion int, with
         * DownloadItem fields in place of upload fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(dest, flags)
            }
            dest.writeInt(if (_completed) 1 else 0)
        }
    }
}
