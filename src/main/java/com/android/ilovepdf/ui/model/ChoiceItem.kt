/*
 * Parcelable option for a choice list: an optional id, a required title, an optional subtitle, a
 * nullable selection flag and an optional drawable resource. Each nullable Boolean or Int is
 * written as a presence int, followed by the value only when one exists, and createFromParcel
 * reads them back in the same order.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class ChoiceItem(
    val id: String? = null,
    val title: String,
    val subtitle: String? = null,
    var selected: Boolean? = false,
    @DrawableRes val iconRes: Int? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ChoiceItem> {
        override fun createFromParcel(parcel: Parcel): ChoiceItem {
            // The positional arguments follow the write order id, title, subtitle, selected,
            // iconRes; only title is forced non-null.
            return ChoiceItem(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<ChoiceItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        // `let` on a nullable value still runs with null, so the null case writes just the 0
        // marker.
        selected.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        // An iconRes of 42 is written as 1 then 42, and null as a single 0; the reader takes the
        // second int only when the first is nonzero.
        iconRes.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
    }
}
