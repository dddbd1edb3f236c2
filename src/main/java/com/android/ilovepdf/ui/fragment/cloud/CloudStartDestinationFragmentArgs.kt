/*
 * Holds the navigation arguments of the cloud start screen and converts them both ways between a
 * typed object, a Bundle and a SavedStateHandle. The toBundle and toSavedStateHandle methods write
 * every field under a key equal to its property name. The fromBundle and fromSavedStateHandle
 * methods read those same keys back and rebuild the object. Custom types are stored as Parcelable
 * when the class implements it and otherwise as Serializable, and both readers check that same
 * rule. The four required keys make a read fail with an exception when they are absent, while the
 * three optional strings fall back to null.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable

/**
 * The required fields are startDestination, cloudType, listMode and accountId, although listMode
 * may hold null. The optional fields parentId, avatar and mail default to null.
 */
data class CloudStartDestinationFragmentArgs(
    val startDestination: CloudStartDestination,
    val cloudType: CloudTypeModel,
    val listMode: ListMode?,
    val accountId: String,
    val parentId: String? = null,
    val avatar: String? = null,
    val mail: String? = null
) : NavArgs {
    /**
     * The casts below are checked at run time with isAssignableFrom, so the warning that they can
     * never succeed is silenced.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The Parcelable check runs first, so a type that is both Parcelable and Serializable is
        // always stored as Parcelable. A type that is neither makes the whole call throw.
        if (Parcelable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
            result.putParcelable("startDestination", this.startDestination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
            result.putSerializable("startDestination", this.startDestination as Serializable)
        } else {
            throw UnsupportedOperationException(CloudStartDestination::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null optional string is still written, so its key exists and later reads back as null
        // rather than falling to the missing-key branch.
        result.putString("parentId", this.parentId)
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
            result.putParcelable("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
            result.putSerializable("cloudType", this.cloudType as Serializable)
        } else {
            throw UnsupportedOperationException(CloudTypeModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // listMode is cast to a nullable type, so a null value is stored under the key instead of
        // failing the cast.
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.putParcelable("listMode", this.listMode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.putSerializable("listMode", this.listMode as Serializable?)
        } else {
            throw UnsupportedOperationException(ListMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("avatar", this.avatar)
        result.putString("mail", this.mail)
        // accountId is non-null by type, so fromBundle's null check never trips on a Bundle built
        // here.
        result.putString("accountId", this.accountId)
        return result
    }

    /**
     * Mirrors toBundle key for key, so an object written here can be read back with
     * fromSavedStateHandle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
            result.set("startDestination", this.startDestination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
            result.set("startDestination", this.startDestination as Serializable)
        } else {
            throw UnsupportedOperationException(CloudStartDestination::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Indexed assignment stores null as a value under the key, which keeps the key present for
        // contains().
        result["parentId"] = this.parentId
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
            result.set("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
            result.set("cloudType", this.cloudType as Serializable)
        } else {
            throw UnsupportedOperationException(CloudTypeModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.set("listMode", this.listMode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.set("listMode", this.listMode as Serializable?)
        } else {
            throw UnsupportedOperationException(ListMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result["avatar"] = this.avatar
        result["mail"] = this.mail
        result["accountId"] = this.accountId
        return result
    }

    /**
     * Static builders that rebuild the arguments from stored state and reject missing or null
     * required values with IllegalArgumentException.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CloudStartDestinationFragmentArgs {
            // The app's class loader is set before reading so that app-defined Parcelable and
            // Serializable values can be unmarshalled from the Bundle.
            bundle.classLoader = CloudStartDestinationFragmentArgs::class.java.classLoader
            val __startDestination : CloudStartDestination?
            if (bundle.containsKey("startDestination")) {
                if (Parcelable::class.java.isAssignableFrom(CloudStartDestination::class.java) ||
                        Serializable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
                    __startDestination = bundle.get("startDestination") as CloudStartDestination?
                } else {
                    throw
                            UnsupportedOperationException(CloudStartDestination::class.java.name
                            + " must implement Parcelable or Serializable or must be an"
                            + " Enum.")
                }
                // A present key that maps to null is rejected just like a missing one, because the
                // field is non-null.
                if (__startDestination == null) {
                    throw
                            IllegalArgumentException("Argument \"startDestination\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"startDestination\" is missing and does not have an android:defaultValue")
            }
            // Optional keys fall back to null when absent. For example, a Bundle holding only the
            // four required keys yields parentId, avatar and mail all set to null.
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
                    __cloudType = bundle.get("cloudType") as CloudTypeModel?
                } else {
                    throw
                            UnsupportedOperationException(CloudTypeModel::class.java.name
                            + " must implement Parcelable or Serializable or must be an"
                            + " Enum.")
                }
                if (__cloudType == null) {
                    throw
                            IllegalArgumentException("Argument \"cloudType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"cloudType\" is missing and does not have an android:defaultValue")
            }
            // listMode needs its key to be present, but unlike the other required fields there is
            // no null check. A key mapped to null gives args with listMode = null.
            val __listMode : ListMode?
            if (bundle.containsKey("listMode")) {
                if (Parcelable::class.java.isAssignableFrom(ListMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    __listMode = bundle.get("listMode") as ListMode?
                } else {
                    throw
                            UnsupportedOperationException(ListMode::class.java.name
                            + " must implement Parcelable or Serializable or must be an"
                            + " Enum.")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
            }
            val __avatar : String?
            if (bundle.containsKey("avatar")) {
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
            // For example, {"accountId": null} passes the containsKey test but then throws at the
            // null check below.
            val __accountId : String?
            if (bundle.containsKey("accountId")) {
                __accountId = bundle.getString("accountId")
                if (__accountId == null) {
                    throw
                            IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed by position in constructor order, which differs from the order
            // they were read in. Reordering the constructor parameters means changing this call as
            // well.
            return CloudStartDestinationFragmentArgs(__startDestination, __cloudType, __listMode,
                    __accountId, __parentId, __avatar, __mail)
        }

        /**
         * Same rules as fromBundle, but no class loader is set, and values are read through typed
         * indexing instead of Bundle.get.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CloudStartDestinationFragmentArgs {
            val __startDestination : CloudStartDestination?
            if (savedStateHandle.contains("startDestination")) {
                if (Parcelable::class.java.isAssignableFrom(CloudStartDestination::class.java) ||
                        Serializable::class.java.isAssignableFrom(CloudStartDestination::class.java)) {
                    // The stored value is taken as the declared variable's type. A value of the
                    // wrong type is not caught at this point.
                    __startDestination =
                            savedStateHandle["startDestination"]
                } else {
                    throw
                            UnsupportedOperationException(CloudStartDestination::class.java.name
                            + " must implement Parcelable or Serializable or must be an"
                            + " Enum.")
                }
                // This null check also covers a stored value that was null, so a SavedStateHandle
                // written by toSavedStateHandle always passes it.
                if (__startDestination == null) {
                    throw
                            IllegalArgumentException("Argument \"startDestination\" is marked as non-null but was passed a null value")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"startDestination\" is missing and does not have an android:defaultValue")
            }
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
                    __cloudType =
                            savedStateHandle["cloudType"]
                } else {
                    throw
                            UnsupportedOperationException(CloudTypeModel::class.java.name
                            + " must implement Parcelable or Serializable or must be an"
                            + " Enum.")
                }
                if (__cloudType == null) {
                    throw
                            IllegalArgumentException("Argument \"cloudType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"cloudType\" is missing and does not have an android:defaultValue")
            }
            // As in fromBundle, a present listMode key with a null value is accepted without
            // error.
            val __listMode : ListMode?
            if (savedStateHandle.contains("listMode")) {
                if (Parcelable::class.java.isAssignableFrom(ListMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    __listMode = savedStateHandle["listMode"]
                } else {
                    throw
                            UnsupportedOperationException(ListMode::class.java.name
                            + " must implement Parcelable or Serializable or must be an"
                            + " Enum.")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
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
            // A missing key and a null value both end in IllegalArgumentException. The two cases
            // differ only in their message.
            val __accountId : String?
            if (savedStateHandle.contains("accountId")) {
                __accountId = savedStateHandle["accountId"]
                if (__accountId == null) {
                    throw
                            IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            }
            // Same positional order as in fromBundle, so both readers must stay in line with the
            // constructor.
            return CloudStartDestinationFragmentArgs(__startDestination, __cloudType, __listMode,
                    __accountId, __parentId, __avatar, __mail)
        }
    }
}
