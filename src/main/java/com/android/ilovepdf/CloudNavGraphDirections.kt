/*
 * Builds navigation actions for the cloud screens, each pairing an action id from R.id with a
 * Bundle of arguments. Callers get them only through the companion factory functions, which wrap
 * the values in private data classes and return them as plain NavDirections. Each time arguments
 * is read, a new Bundle is filled. Typed values go in as Parcelable or Serializable, based on
 * which interface their declared class implements, and strings go in directly. If a typed class
 * implements neither interface, reading arguments throws UnsupportedOperationException, while
 * creating the action does not.
 */
package com.android.ilovepdf

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable

class CloudNavGraphDirections private constructor() {
  /**
   * Only cloud type and list mode are carried. Being a data class, two instances with equal values
   * compare equal.
   */
  private data class OpenCloudAccount(
    public val cloudType: CloudTypeModel,
    public val listMode: ListMode,
  ) : NavDirections {
    public override val actionId: Int = R.id.open_cloud_account

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check uses the declared class, not the runtime object, so the branch taken is fixed
        // per type. Parcelable is tested first, so a type implementing both interfaces goes
        // through putParcelable. An enum that is not Parcelable takes the Serializable branch,
        // because Java enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putParcelable("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putSerializable("cloudType", this.cloudType as Serializable)
        } else {
          // This is raised when the bundle is read, not when the action is built.
          throw UnsupportedOperationException(CloudTypeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
          result.putParcelable("listMode", this.listMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
          result.putSerializable("listMode", this.listMode as Serializable)
        } else {
          throw UnsupportedOperationException(ListMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class OpenCloudFiles(
    public val cloudType: CloudTypeModel,
    public val listMode: ListMode,
    public val accountId: String,
    public val parentId: String? = null,
    public val avatar: String? = null,
    public val mail: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.open_cloud_files

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null parentId is still stored under its key, so the key exists in the bundle even when
        // no parent was given.
        result.putString("parentId", this.parentId)
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putParcelable("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putSerializable("cloudType", this.cloudType as Serializable)
        } else {
          throw UnsupportedOperationException(CloudTypeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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

  /**
   * This is the only action whose listMode is nullable. It also adds a startDestination value
   * ahead of the other arguments.
   */
  private data class OpenCloudDestination(
    public val startDestination: CloudStartDestination,
    public val cloudType: CloudTypeModel,
    public val listMode: ListMode?,
    public val accountId: String,
    public val parentId: String? = null,
    public val avatar: String? = null,
    public val mail: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.open_cloud_destination

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
          result.putParcelable("startDestination", this.startDestination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
          result.putSerializable("startDestination", this.startDestination as Serializable)
        } else {
          throw UnsupportedOperationException(CloudStartDestination::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("parentId", this.parentId)
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putParcelable("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          result.putSerializable("cloudType", this.cloudType as Serializable)
        } else {
          throw UnsupportedOperationException(CloudTypeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
          // The nullable cast lets a null listMode go into the bundle as a null entry. The
          // non-null casts in the other two actions assume a value is always present.
          result.putParcelable("listMode", this.listMode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
          result.putSerializable("listMode", this.listMode as Serializable?)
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

  /**
   * These factories are the only way to create the private action classes. The NavDirections
   * return type keeps those classes hidden from callers.
   */
  public companion object {
    public fun openCloudAccount(cloudType: CloudTypeModel, listMode: ListMode): NavDirections =
        OpenCloudAccount(cloudType, listMode)

    /**
     * parentId, avatar and mail default to null. For example, openCloudFiles(type, mode, "a1")
     * yields a bundle where those three keys map to null and accountId maps to "a1".
     */
    public fun openCloudFiles(
      cloudType: CloudTypeModel,
      listMode: ListMode,
      accountId: String,
      parentId: String? = null,
      avatar: String? = null,
      mail: String? = null,
    ): NavDirections = OpenCloudFiles(cloudType, listMode, accountId, parentId, avatar, mail)

    /**
     * accountId is required here as well, but listMode may be passed as null.
     */
    public fun openCloudDestination(
      startDestination: CloudStartDestination,
      cloudType: CloudTypeModel,
      listMode: ListMode?,
      accountId: String,
      parentId: String? = null,
      avatar: String? = null,
      mail: String? = null,
    ): NavDirections = OpenCloudDestination(startDestination, cloudType, listMode, accountId,
        parentId, avatar, mail)
  }
}
