/*
 * Carries one banner's content, targeting and scheduling data. JSON keys are mapped through Gson
 * annotations, and the object travels between Android components as a Parcelable. The parcel
 * constructor must read fields in exactly the order that writeToParcel writes them. Strings are
 * written directly, while every other nullable value is preceded by an int flag, 0 for null and 1
 * for present.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class BannerWithImageModel(
  @SerializedName("banner_id")
  val bannerId: String? = "",
  val type: String? = "",
  @SerializedName("mobile_image")
  val mobileImage: ImageModel? = null,
  @SerializedName("tablet_image")
  val tabletImage: ImageModel? = null,
  @SerializedName("deep_link")
  val deepLink: String? = "",
  @SerializedName("user_type")
  val userType: String? = "",
  val offset: Int? = 0,
  val interval: Int? = 0,
  val action: BannerActionModel? = BannerActionModel(),
  val dataStart: Long? = 0,
  val dataEnd: Long? = 0,
  @SerializedName("start_version")
  val startVersion: VersionModel,
  @SerializedName("end_version")
  val endVersion: VersionModel?,
  val priority: Int? = 0,
  val closeable: Boolean? = true,
  val platform: String?,
) : FilesLandingItem, Listable, Parcelable {

  /**
   * Reads the layout that writeToParcel produces, taking a flag int before each flagged value.
   * startVersion has no flag and is always read. Reordering or adding a field here without the
   * same change in writeToParcel shifts every later read.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else BannerActionModel.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else parcel.readLong(),
    if (parcel.readInt() == 0) null else parcel.readLong(),
    parcelableCreator<VersionModel>().createFromParcel(parcel),
    if (parcel.readInt() == 0) null else parcelableCreator<VersionModel>().createFromParcel(parcel),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    parcel.readString()
  ) {
  }

  /**
   * Writes the fields in constructor order. For example, offset = 5 writes 1 and then 5, while a
   * null offset writes only 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(bannerId)
    parcel.writeString(type)
    if (mobileImage == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      mobileImage.writeToParcel(parcel, flags)
    }
    if (tabletImage == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      tabletImage.writeToParcel(parcel, flags)
    }
    parcel.writeString(deepLink)
    parcel.writeString(userType)
    if (offset == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(offset)
    }
    if (interval == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(interval)
    }
    if (action == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      action.writeToParcel(parcel, flags)
    }
    if (dataStart == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(dataStart)
    }
    if (dataEnd == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(dataEnd)
    }
    // startVersion is non-null, so it is written without a presence flag, which matches the
    // unconditional read in the parcel constructor.
    startVersion.writeToParcel(parcel, flags)
    if (endVersion == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      endVersion.writeToParcel(parcel, flags)
    }
    if (priority == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(priority)
    }
    if (closeable == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // Booleans are stored as ints. For example, closeable = false writes 1 and then 0, and
      // reading turns any nonzero value back into true.
      parcel.writeInt(if (closeable) 1 else 0)
    }
    parcel.writeString(platform)
  }

  /**
   * Reports no special content flags for this parcel.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android looks up the static CREATOR field to rebuild instances. createFromParcel delegates to
   * the parcel constructor, and newArray returns an array of nulls for the caller to fill.
   */
  companion object CREATOR : Parcelable.Creator<BannerWithImageModel> {
    override fun createFromParcel(parcel: Parcel): BannerWithImageModel {
      return BannerWithImageModel(parcel)
    }

    override fun newArray(size: Int): Array<BannerWithImageModel?> {
      return arrayOfNulls(size)
    }
  }
}
