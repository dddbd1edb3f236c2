/*
 * Mutable scanned-document record that implements Listable and can be passed as either
 * Serializable or Parcelable. writeToParcel and Creator.createFromParcel must handle fields in the
 * same order: path, name, a date-presence flag with the date, then the page list.
 */
package com.android.ilovepdf.presentation.models

import android.os.Parcel
import android.os.Parcelable

import com.android.ilovepdf.ui.model.Listable

import java.io.Serializable

data class ScannerDocument(
    var path:String,
    var name:String,
    var date:Long?=0,
    var pages:MutableList<String>
) : Listable, Serializable, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(name)
        // A 0 or 1 flag comes before the date so that a null date survives the round trip; when
        // the reader sees 0 it restores null, not the default 0.
        if (date==null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(date!!)
        }
        dest.writeStringList(pages)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ScannerDocument> {
        /**
         * Reads values in the order they were written; the !! calls assume path, name and pages
         * were written non-null.
         */
        override fun createFromParcel(parcel: Parcel): ScannerDocument {
            return ScannerDocument(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt()==0) null else parcel.readLong(),
                parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<ScannerDocument?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannerDocument> = Creator()
    }
}
