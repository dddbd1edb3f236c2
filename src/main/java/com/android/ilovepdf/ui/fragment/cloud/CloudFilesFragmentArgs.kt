/*
 * Carries the arguments of the cloud files screen and converts them to and from a Bundle or a
 * SavedStateHandle. Both writers store every field under a key equal to its property name, and
 * both readers look up those same keys, so renaming a key in one method means renaming it in its
 * counterpart. When reading, cloudType, listMode and accountId are required, while parentId,
 * avatar and mail fall back to null. All four methods share the same Parcelable-then-Serializable
 * test for the two model types, which throws UnsupportedOperationException if a type implements
 * neither.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable

/**
 * Required fields come first in the constructor, so the readers pass accountId third even though
 * they read it last.
 */
data class CloudFilesFragmentArgs(
  val cloudType: CloudTypeModel,
  val listMode: ListMode,
  val accountId: String,
  val parentId: String? = null,
  val avatar: String? = null,
  val mail: String? = null,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Optional strings are written even when null, so the key is always present; fromBundle then
    // finds the key and reads null, which gives the same result as an absent key.
    result.putString("parentId", this.parentId)
    // The test runs on the declared class, not the runtime value, and Parcelable is checked first,
    // so a type implementing both interfaces is stored with putParcelable.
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
    // accountId is non-null here, so a Bundle written by this method always passes the checks
    // fromBundle makes on this key.
    result.putString("accountId", this.accountId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // This uses the same keys and the same order of type checks as toBundle, storing each value
    // object directly in the handle.
    result.set("parentId", this.parentId)
    if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
      result.set("cloudType", this.cloudType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
      result.set("cloudType", this.cloudType as Serializable)
    } else {
      throw UnsupportedOperationException(CloudTypeModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
      result.set("listMode", this.listMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
      result.set("listMode", this.listMode as Serializable)
    } else {
      throw UnsupportedOperationException(ListMode::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("avatar", this.avatar)
    result.set("mail", this.mail)
    result.set("accountId", this.accountId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CloudFilesFragmentArgs {
      // Setting the class loader before any read lets the Bundle rebuild Parcelable values of the
      // app's own classes.
      bundle.classLoader = CloudFilesFragmentArgs::class.java.classLoader
      val __parentId : String?
      if (bundle.containsKey("parentId")) {
        __parentId = bundle.getString("parentId")
      } else {
        __parentId = null
      }
      val __cloudType : CloudTypeModel?
      if (bundle.containsKey("cloudType")) {
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java) ||
            Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          // get returns whatever object is stored under the key, so the cast throws
          // ClassCastException if the key holds some other type.
          __cloudType = bundle.get("cloudType") as CloudTypeModel?
        } else {
          throw UnsupportedOperationException(CloudTypeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key mapped to null and a missing key both throw IllegalArgumentException, but with
        // different messages. A cloudType key holding null gives the "marked as non-null" message,
        // while a Bundle with no cloudType key gives the "Required argument" one.
        if (__cloudType == null) {
          throw IllegalArgumentException("Argument \"cloudType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cloudType\" is missing and does not have an android:defaultValue")
      }
      val __listMode : ListMode?
      if (bundle.containsKey("listMode")) {
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java) ||
            Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
          // listMode follows the same rules as cloudType: the type test, then the cast, then the
          // null check.
          __listMode = bundle.get("listMode") as ListMode?
        } else {
          throw UnsupportedOperationException(ListMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__listMode == null) {
          throw IllegalArgumentException("Argument \"listMode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
      }
      val __avatar : String?
      if (bundle.containsKey("avatar")) {
        // An optional key that is absent or maps to null both yield null, so a caller cannot tell
        // the two apart.
        __avatar = bundle.getString("avatar")
      } else {
        __avatar = null
      }
      val __mail : String?
      if (bundle.containsKey("mail")) {
        __mail = bundle.getString("mail")
      } else {
        __mail = null
      }
      val __accountId : String?
      if (bundle.containsKey("accountId")) {
        __accountId = bundle.getString("accountId")
        // For example, a Bundle holding only cloudType, listMode and accountId "a1" yields args
        // with parentId, avatar and mail all null, while a Bundle lacking accountId throws here.
        if (__accountId == null) {
          throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
      }
      // Values are passed in constructor order, not in the order they were read.
      return CloudFilesFragmentArgs(__cloudType, __listMode, __accountId, __parentId, __avatar,
          __mail)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CloudFilesFragmentArgs {
      // This mirrors fromBundle key by key, with the same required and optional rules, but it sets
      // no class loader.
      val __parentId : String?
      if (savedStateHandle.contains("parentId")) {
        __parentId = savedStateHandle["parentId"]
      } else {
        __parentId = null
      }
      val __cloudType : CloudTypeModel?
      if (savedStateHandle.contains("cloudType")) {
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java) ||
            Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
          // The requested type is inferred from the declared variable; the Parcelable or
          // Serializable test only checks the declared class.
          __cloudType = savedStateHandle["cloudType"]
        } else {
          throw UnsupportedOperationException(CloudTypeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__cloudType == null) {
          throw IllegalArgumentException("Argument \"cloudType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cloudType\" is missing and does not have an android:defaultValue")
      }
      val __listMode : ListMode?
      if (savedStateHandle.contains("listMode")) {
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java) ||
            Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
          __listMode = savedStateHandle["listMode"]
        } else {
          throw UnsupportedOperationException(ListMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__listMode == null) {
          throw IllegalArgumentException("Argument \"listMode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
      }
      val __avatar : String?
      if (savedStateHandle.contains("avatar")) {
        __avatar = savedStateHandle["avatar"]
      } else {
        __avatar = null
      }
      val __mail : String?
      if (savedStateHandle.contains("mail")) {
        __mail = savedStateHandle["mail"]
      } else {
        __mail = null
      }
      val __accountId : String?
      if (savedStateHandle.contains("accountId")) {
        __accountId = savedStateHandle["accountId"]
        if (__accountId == null) {
          // As in fromBundle, an accountId key holding null is rejected just like a missing key,
          // but with a different message.
          throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
      }
      return CloudFilesFragmentArgs(__cloudType, __listMode, __accountId, __parentId, __avatar,
          __mail)
    }
  }
}
