/*
 * Immutable scanned-document entry that carries display flags for badge, converted state and
 * selection, and implements Listable and Parcelable. Reads are positional, so writeToParcel and
 * createFromParcel must list the nine fields in exactly the same order.
 */
package com.android.ilovepdf.presentation.models

import android.os.Parcel
import android.os.Parcelable

import com.android.ilovepdf.ui.model.Listable

data class ScannerDocumentModel(
    val documentId:String,
    val name:String,
    val creationDate:Long,
    val path:String,
    val numOfPages:Int=0,
    val showBadge:Boolean=false,
    val previewPath:String,
    val showConverted:Boolean=false,
    val selected:Boolean=false,
):Listable, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(documentId)
        dest.writeString(name)
        dest.writeLong(creationDate)
        dest.writeString(path)
        dest.writeInt(numOfPages)
        // Parcel has no boolean write here, so each flag is stored as 1 for true or 0 for false.
        dest.writeInt(if (showBadge) 1 else 0)
        dest.writeString(previewPath)
        dest.writeInt(if (showConverted) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ScannerDocumentModel> {
        override fun createFromParcel(parcel: Parcel): ScannerDocumentModel {
            // Constructor arguments follow the write order. For example, the int after
            // creationDate and path is numOfPages, and the next int is showBadge. Any nonzero int
            // reads as true. Adding a field means inserting it at the same position in both
            // methods.
            return ScannerDocumentModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ScannerDocumentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannerDocumentModel> = Creator()
    }
}
