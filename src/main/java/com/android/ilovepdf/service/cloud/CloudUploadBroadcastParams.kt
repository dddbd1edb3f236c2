/*
 * Packs a file id and an upload status into a Parcel so they can travel in an Intent. The outer
 * class writes the id, then hands the Parcel to the nested enum, which writes its constant name.
 */
package com.android.ilovepdf.service.cloud

import android.os.Parcel
import android.os.Parcelable

data class CloudUploadBroadcastParams(val fileId: String, val updateStatus: UpdateStatus) : Parcelable {

    enum class UpdateStatus : Parcelable {
        UPLOADING, UPLOADED, ERROR, NO_PERMISSIONS_ERROR, STORAGE_ERROR;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<UpdateStatus> {
            override fun createFromParcel(parcel: Parcel): UpdateStatus {
                // An unknown name makes valueOf throw, and a null string is rejected by !! before
                // the lookup.
                return UpdateStatus.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UpdateStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileId)
        // The id must come before the status because createFromParcel reads the string first and
        // then the enum from the same Parcel position.
        updateStatus.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CloudUploadBroadcastParams> {
        override fun createFromParcel(parcel: Parcel): CloudUploadBroadcastParams {
            return CloudUploadBroadcastParams(parcel.readString()!!, UpdateStatus.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CloudUploadBroadcastParams?> {
            return arrayOfNulls(size)
        }
    }
}
