/*
 * Describes a folder or document entry with its current path, origin path and a movedDate. It is
 * made Parcelable by hand and is also Serializable. writeToParcel and createFromParcel must use
 * the same field order: currentPath, originPath, movedDate, selected, then the type's enum name.
 */
package com.android.ilovepdf.presentation.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class BinFileModel(
    val currentPath: String,
    val originPath: String,
    var movedDate: Long,
    val selected: Boolean? = false,
    val type: FileType
):Parcelable,Serializable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentPath)
        parcel.writeString(originPath)
        parcel.writeLong(movedDate)
        // Nullable flag: 0 marks null, otherwise 1 followed by the value
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, true is written as 1 then 1, false as 1 then 0, and null as a single 0.
            parcel.writeInt(if (selected) 1 else 0)
        }
        // The type is stored as its name. createFromParcel turns it back with valueOf, which
        // throws if no FileType constant has that name.
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {

        // Reports no special contents, such as file descriptors, in the parcel.
        return 0
    }

    /**
     * The companion must be named CREATOR, because Android looks up that field to rebuild
     * parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<BinFileModel> {
        override fun createFromParcel(parcel: Parcel): BinFileModel {
            // Reads fields in the order they were written. The first readInt decides whether a
            // second readInt follows. The !! calls throw if a string read back as null.
            return BinFileModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                FileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<BinFileModel?> {
            return arrayOfNulls(size)
        }
    }
}
