/*
 * Parcelable cloud storage account that also serves as a File, exposing accountId as its id.
 * getAccountKey chooses the identifying value per provider, and getUniqueId combines type and
 * accountId. The parcel order is accountId, type, name, email, avatarUrl, with the type written as
 * a generic value and cast back to CloudType on read.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.android.common.models.CloudType
import com.android.ilovepdf.presentation.models.File

data class CloudAccountModel(
    val accountId: String,
    val type: CloudType,
    val name: String,
    val email: String,
    val avatarUrl: String?,
) : Parcelable, File {

    override val id: String get() = accountId

    /**
     * Drive accounts are keyed by email, and OneDrive, SharePoint and Dropbox by accountId. As an
     * expression, this `when` has to cover every CloudType, so adding a type needs a branch here.
     */
    fun getAccountKey(): String {
        return when (type) {
            CloudType.Drive -> email
            CloudType.OneDrive,
            CloudType.SharePoint,
            CloudType.Dropbox -> accountId
        }
    }

    /**
     * Joins the type's name and accountId with a hyphen, so equal ids from different providers
     * stay distinct.
     */
    fun getUniqueId() = "${type.name}-${accountId}"

    companion object CREATOR : Parcelable.Creator<CloudAccountModel> {
        override fun createFromParcel(parcel: Parcel): CloudAccountModel {
            return CloudAccountModel(
                parcel.readString()!!,
                parcel.readValue(CloudAccountModel::class.java.classLoader)!! as CloudType,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<CloudAccountModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        // writeValue pairs with readValue plus the CloudType cast in createFromParcel.
        parcel.writeValue(type)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(avatarUrl)
    }
}
