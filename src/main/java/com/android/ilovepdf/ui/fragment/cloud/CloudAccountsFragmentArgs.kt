/*
 * Carries the cloud accounts screen's two required arguments, a CloudTypeModel and a ListMode,
 * between a typed object and either a Bundle or a SavedStateHandle. toBundle and
 * toSavedStateHandle write the values under the keys "cloudType" and "listMode", and fromBundle
 * and fromSavedStateHandle read the same keys back, so the key strings must match on both sides.
 * Each method decides between Parcelable and Serializable storage by checking the declared class
 * at runtime, and throws UnsupportedOperationException if it is neither. Reading throws
 * IllegalArgumentException when a key is absent or holds null, because neither argument has a
 * default.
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
 * Implementing NavArgs lets a fragment get this object through the navigation library's navArgs
 * delegate, which calls fromBundle on the fragment's arguments.
 */
data class CloudAccountsFragmentArgs(
    val cloudType: CloudTypeModel,
    val listMode: ListMode
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as
        // Parcelable. The test is on the declared class rather than the value, so every instance
        // takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
            result.putParcelable("cloudType", this.cloudType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
            result.putSerializable("cloudType", this.cloudType as Serializable)
        } else {
            // Reached only when the class implements neither interface. Kotlin enums count as
            // Serializable through java.lang.Enum, so they take the branch above.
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
        // The Bundle holds exactly two entries, both non-null, which is what fromBundle requires.
        return result
    }

    /**
     * Uses the same branch order and keys as toBundle, so fromSavedStateHandle can read the result
     * back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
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
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CloudAccountsFragmentArgs {
            // A Bundle restored from a Parcel unparcels lazily and needs a class loader that can
            // find app classes such as CloudTypeModel. Setting it before the first get avoids a
            // ClassNotFoundException during unparcelling.
            bundle.classLoader = CloudAccountsFragmentArgs::class.java.classLoader
            val _cloudType : CloudTypeModel?
            if (bundle.containsKey("cloudType")) {
                // The same type test that the writers use, so a class the writers could not have
                // stored is rejected here as well.
                if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
                    // The untyped get returns Object, which is then cast to the nullable type. A
                    // value of another class under this key fails at the cast.
                    _cloudType = bundle.get("cloudType") as CloudTypeModel?
                    if (_cloudType == null) {
                        throw IllegalArgumentException("Argument \"cloudType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(CloudTypeModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key and a key that is present but holds null are reported with
                // different messages.
                throw IllegalArgumentException("Required argument \"cloudType\" is missing and does not have an android:defaultValue")
            }
            val _listMode : ListMode?
            if (bundle.containsKey("listMode")) {
                if (Parcelable::class.java.isAssignableFrom(ListMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    _listMode = bundle.get("listMode") as ListMode?
                    if (_listMode == null) {
                        throw IllegalArgumentException("Argument \"listMode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ListMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
            }
            // Both locals are smart-cast to non-null here, because each null case has already
            // thrown.
            return CloudAccountsFragmentArgs(_cloudType, _listMode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CloudAccountsFragmentArgs {
            // No class loader step is needed, since SavedStateHandle holds values as objects
            // rather than as a parcel.
            val _cloudType : CloudTypeModel?
            if (savedStateHandle.contains("cloudType")) {
                if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
                    // The generic indexed get infers its type from the nullable local, and the
                    // null check below covers a key that holds null.
                    _cloudType = savedStateHandle["cloudType"]
                    if (_cloudType == null) {
                        throw IllegalArgumentException("Argument \"cloudType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(CloudTypeModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"cloudType\" is missing and does not have an android:defaultValue")
            }
            val _listMode : ListMode?
            if (savedStateHandle.contains("listMode")) {
                if (Parcelable::class.java.isAssignableFrom(ListMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    _listMode = savedStateHandle["listMode"]
                    if (_listMode == null) {
                        throw IllegalArgumentException("Argument \"listMode\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ListMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
            }
            // The checks match fromBundle, so both sources either yield the same pair of values or
            // fail with the same exceptions.
            return CloudAccountsFragmentArgs(_cloudType, _listMode)
        }
    }
}
