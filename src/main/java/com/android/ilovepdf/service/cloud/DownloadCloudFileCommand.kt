/*
 * Describes the commands a cloud download can receive, either downloading a list of files into a
 * path or cancelling a download by id, as Parcelable values. Each subclass has its own CREATOR,
 * which reads fields back in the order its writeToParcel wrote them.
 */
package com.android.ilovepdf.service.cloud

import android.os.Parcel
import android.os.Parcelable
import com.solsatro.ilovepdfsdk.params.CloudFileData

sealed class DownloadCloudFileCommand : Parcelable {

    data class DownloadParams(val files: List<CloudFileData>, val downloadPath: String) : DownloadCloudFileCommand() {
        companion object CREATOR : Parcelable.Creator<DownloadParams> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): DownloadParams {
                // The count that writeToParcel wrote first says how many parcelable entries follow
                // before the path.
                val size = parcel.readInt()
                val filesArrayList = ArrayList<CloudFileData?>(size)
                repeat(size) {
                    // Uses this class's loader to resolve each CloudFileData entry.
                    filesArrayList.add(parcel.readParcelable<CloudFileData>(DownloadParams::class.java.classLoader))
                }
                return DownloadParams(filesArrayList as List<CloudFileData>, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DownloadParams?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The layout is the count, then each file, then the path; for example, two files give
            // an int 2, two parcelables and a string.
            dest.writeInt(files.size)
            files.forEach { dest.writeParcelable(it, flags) }
            dest.writeString(downloadPath)
        }
    }

    data class CancelDownload(val downloadId: String) : DownloadCloudFileCommand() {
        companion object CREATOR : Parcelable.Creator<CancelDownload> {
            override fun createFromParcel(parcel: Parcel): CancelDownload {
                return CancelDownload(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CancelDownload?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(downloadId)
        }
    }
}
