package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A banner's action and the type of banner it belongs to.
 */
data class BannerActionModel(
    val type: String? = "",
    val action: ActionModel? = ActionModel()
) : Parcelable {

    // A leading int of 0 means the action is null and no payload follows.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else ActionModel.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            action.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BannerActionModel> {
        override fun createFromParcel(parcel: Parcel): BannerActionModel = BannerActionModel(parcel)

        override fun newArray(size: Int): Array<BannerActionModel?> = arrayOfNulls(size)
    }
}
