package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a banner leads: a web link, or an intent action of this app with params as extras.
 */
data class ActionModel(
    val link: String? = "",
    val params: Map<String, String>? = emptyMap()
) : Parcelable {

    // params travels as a presence flag, then its size and key/value pairs.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else (0 until parcel.readInt()).associate {
            parcel.readString()!! to parcel.readString()!!
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(params.size)
            params.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActionModel> {
        override fun createFromParcel(parcel: Parcel): ActionModel = ActionModel(parcel)

        override fun newArray(size: Int): Array<ActionModel?> = arrayOfNulls(size)
    }
}
