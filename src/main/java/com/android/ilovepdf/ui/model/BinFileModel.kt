/*
 * Parcelable entry for a file or folder held in a bin, recording where it is now, where it came
 * from and when it was moved. writeToParcel and the CREATOR's createFromParcel must write and read
 * the fields in the same order, so adding or reordering a property means changing both together.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable

data class BinFileModel(
    val currentPath: String,
    val originPath: String,
    var movedDate: Long,
    val selected: Boolean? = false,
    val isSelectionMode: Boolean = false,
    val listMode: ListMode,
    var isFolder: Boolean
) : Parcelable, Listable {

    companion object CREATOR : Parcelable.Creator<BinFileModel> {
        override fun createFromParcel(parcel: Parcel): BinFileModel {
            // Reads fields in the order writeToParcel wrote them; the `!!` on both paths and on
            // listMode throws if a parcel carries null there.
            return BinFileModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(BinFileModel::class.java.classLoader)!!,
                isFolder = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<BinFileModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currentPath)
        dest.writeString(originPath)
        dest.writeLong(movedDate)
        // The nullable selected takes one or two ints: 0 alone for null, or 1 followed by 1 or 0,
        // so true is written as 1,1 and false as 1,0.
        if (selected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (selected) 1 else 0)
        }
        dest.writeInt(if (isSelectionMode == true) 1 else 0)
        dest.writeParcelable(listMode, flags)
        dest.writeInt(if (isFolder) 1 else 0)
    }
}
