/*
 * Builds the Jetpack Navigation directions used to leave the cloud start destination. Two private
 * data classes each pair an action id with arguments packed into a Bundle. Companion factories
 * construct them, and two more forward to CloudNavGraphDirections for graph-level actions. Callers
 * only ever see the NavDirections interface.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class CloudStartDestinationFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality, so two directions built from the same arguments
   * compare equal.
   */
  private data class OpenCloudFiles(
    val cloudType: CloudTypeModel,
    val listMode: ListMode,
    val accountId: String,
    val parentId: String? = null,
    val avatar: String? = null,
    val mail: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.open_cloud_files

    override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, so a caller changing one result does not affect
        // later reads.
        val result = Bundle()
        // Null optional values are still written, so the key is present but maps to null.
        result.putString("parentId", this.parentId)
        // The check runs on the declared class, not the instance. Parcelable wins if both
        // interfaces apply, and any failure surfaces only when arguments is read, not at
        // construction.
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putParcelable("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putSerializable("cloudType", this.cloudType as Serializable)
        } else {
          throw UnsupportedOperationException(CloudTypeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // ListMode is packed by the same rule as cloudType.
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
          result.putParcelable("listMode", this.listMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
          result.putSerializable("listMode", this.listMode as Serializable)
        } else {
          throw UnsupportedOperationException(ListMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("avatar", this.avatar)
        result.putString("mail", this.mail)
        result.putString("accountId", this.accountId)
        return result
      }
  }

  private data class OpenSites(
    val accountId: String,
    val avatar: String? = null,
    val mail: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.open_sites

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("avatar", this.avatar)
        result.putString("mail", this.mail)
        result.putString("accountId", this.accountId)
        return result
      }
  }

  companion object {
    fun openCloudFiles(
      cloudType: CloudTypeModel,
      listMode: ListMode,
      accountId: String,
      parentId: String? = null,
      avatar: String? = null,
      mail: String? = null
    ): NavDirections = OpenCloudFiles(cloudType, listMode, accountId, parentId, avatar, mail)

    fun openSites(
      accountId: String,
      avatar: String? = null,
      mail: String? = null
    ): NavDirections = OpenSites(accountId, avatar, mail)

    fun openCloudAccount(cloudType: CloudTypeModel, listMode: ListMode): NavDirections =
        CloudNavGraphDirections.Companion.openCloudAccount(cloudType, listMode)

    /**
     * Unlike openCloudFiles, listMode may be null here and is passed through unchanged.
     */
    fun openCloudDestination(
      startDestination: CloudStartDestination,
      cloudType: CloudTypeModel,
      listMode: ListMode?,
      accountId: String,
      parentId: String? = null,
      avatar: String? = null,
      mail: String? = null
    ): NavDirections = CloudNavGraphDirections.Companion.openCloudDestination(startDestination,
        cloudType, listMode, accountId, parentId, avatar, mail)
  }
}
