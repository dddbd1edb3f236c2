/*
 * Holds one editor option tied to an EditorPage, with its title and selected and enabled flags,
 * and writes it into a Parcel field by field. writeToParcel and CREATOR.createFromParcel must keep
 * the same order: the enum name, the title, then the two flags as ints (1 for true, 0 for false).
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.components

import android.os.Parcel
import android.os.Parcelable
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage

data class EditOption(
    val id: EditorPage,
    val title: String,
    val isSelected: Boolean = false,
    val isEnabled: Boolean = true
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeString(title)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditOption> = object : Parcelable.Creator<EditOption> {
            override fun createFromParcel(parcel: Parcel): EditOption {
                // Reading throws if the stored name matches no EditorPage constant or if a read
                // string comes back null.
                return EditOption(
                    id = EditorPage.valueOf(parcel.readString()!!),
                    title = parcel.readString()!!,
                    isSelected = parcel.readInt() != 0,
                    isEnabled = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EditOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
