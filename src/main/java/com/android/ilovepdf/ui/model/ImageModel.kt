/*
 * Holds light and dark image URLs and optional dimensions, with Gson mapping the URLs from the
 * light_url and dark_url keys, and can be sent between Android components as a Parcelable. The
 * Parcel constructor must read fields in the same order that writeToParcel writes them: both
 * strings first, then width and then height.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageModel(
    @SerializedName("light_url")
    val lightUrl: String? = "",
    @SerializedName("dark_url")
    val darkUrl: String? = "",
    val width: Int? = 0,
    val height: Int? = 0
) : Parcelable {
    // Each nullable Int is preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lightUrl)
        parcel.writeString(darkUrl)
        // For example, width null and height 200 write 0, then 1, then 200 after the strings.
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel): ImageModel {
            return ImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
