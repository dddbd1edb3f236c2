/*
 * ScannerDocumentPageModel holds one page of a scanned document for list display, including its
 * selection, loading and rotation state, and can be passed between Android components through a
 * Parcel. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order, so the two methods must change together.
 */
package com.android.ilovepdf.presentation.models

import android.os.Parcel
import android.os.Parcelable

import com.android.ilovepdf.ui.model.Listable

data class ScannerDocumentPageModel(
    val documentId: String,
    val pageId: String,
    val name: String = "",
    val order: Int,
    val enhancedPagePath: String, // enhanced path
    val originalPagePath: String, // original path
    val creationDate: Long,
    val selected: Boolean = false,
    val selectionMode: Boolean = false,
    val showLoading: Boolean = false,
    val rotation: Int = 0,
) : Listable, Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannerDocumentPageModel> = object :
            Parcelable.Creator<ScannerDocumentPageModel> {
            override fun createFromParcel(parcel: Parcel): ScannerDocumentPageModel {
                return parcel.run {
                    // Values are read by position. The readString()!! calls expect writeToParcel
                    // to have put non-null strings in these slots, and each Boolean comes back
                    // from an int where any nonzero value means true.
                    ScannerDocumentPageModel(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readInt(),
                        readString()!!,
                        readString()!!,
                        readLong(),
                        readInt() != 0,
                        readInt() != 0,
                        readInt() != 0,
                        readInt()
                    )
                }
            }

            override fun newArray(size: Int): Array<ScannerDocumentPageModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let { parcel ->
            parcel.writeString(documentId)
            parcel.writeString(pageId)
            parcel.writeString(name)
            parcel.writeInt(order)
            parcel.writeString(enhancedPagePath)
            parcel.writeString(originalPagePath)
            parcel.writeLong(creationDate)
            // Each Boolean is stored as 1 or 0. For example, selected=true writes 1, which is read
            // back as 1 != 0, giving true.
            parcel.writeInt(if (selected) 1 else 0)
            parcel.writeInt(if (selectionMode  ) 1 else 0)
            parcel.writeInt(if (showLoading  ) 1 else 0)
            // rotation is written last, so the final readInt in createFromParcel picks it up.
            parcel.writeInt(rotation)
        }
    }

}
