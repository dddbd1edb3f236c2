/*
 * ScannerPage describes one scanned page: its paths, crop quadrangle, filter, distortion flag,
 * page number, name, date and rotation. It is both Serializable and Parcelable. For the Parcel
 * form, each nullable enum or number is preceded by a presence int (1 or 0), enums are stored by
 * name, and the quadrangle uses its own Parcelable form. createFromParcel reads exactly the
 * sequence that writeToParcel emits, so a new field must be added at the same position in both
 * methods.
 */
package com.android.ilovepdf.presentation.models

import android.os.Parcel
import android.os.Parcelable

import com.android.ilovepdf.ui.model.Listable
import com.zalmerex.core.FilterType
import com.zalmerex.core.Quadrangle
import com.zalmerex.core.RotationAngle

import java.io.Serializable

data class ScannerPage(
    val documentId: String = "",
    var parent: String? = "",
    var path: String = "",
    var finalPath: String? = null, // final path
    val saveFolderPath: String = "", //folder path
    var quadrangle: Quadrangle? = null,
    var filterType: FilterType? = FilterType.NONE,
    var correctDistortion: Boolean = false,
    var pageNumber: Int? = 0,
    var name: String? = "",
    var date: Long? = 0,
    var rotation: RotationAngle? = RotationAngle.ROTATION_0,
) : Serializable, Parcelable, Listable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannerPage> = object : Parcelable.Creator<ScannerPage> {
            override fun createFromParcel(parcel: Parcel): ScannerPage {
                // Values are read by position. documentId, path and saveFolderPath use !! and must
                // have been written non-null, while parent, finalPath and name may come back as
                // null.
                return ScannerPage(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readParcelable(ScannerPage::class.java.classLoader),
                    if (parcel.readInt() == 0) null else FilterType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() != 0) RotationAngle.valueOf(parcel.readString()!!) else null,
                )
            }

            override fun newArray(size: Int): Array<ScannerPage?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let { parcel ->
            parcel.writeString(documentId)
            parcel.writeString(parent)
            parcel.writeString(path)
            parcel.writeString(finalPath)
            parcel.writeString(saveFolderPath)
            // The quadrangle is written with the caller's flags and read back with this class's
            // class loader.
            parcel.writeParcelable(quadrangle, flags)
            filterType?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } ?: run {
                parcel.writeInt(0)
            }

            parcel.writeInt(if (correctDistortion) 1 else 0)

            pageNumber?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?:run {
                parcel.writeInt(0)
            }



            parcel.writeString(name)
            // The date uses the same flag-then-value layout as pageNumber, but stores the value as
            // a long.
            date?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } ?:run {
                parcel.writeInt(0)
            }

            // Rotation comes last, as a flag followed by the enum name, which matches the final
            // read in createFromParcel.
            rotation?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } ?:run {
                parcel.writeInt(0)
            }


        }
    }


}
