/*
 * Converts the arguments of a cloud file list screen between a typed object and a Bundle or
 * SavedStateHandle. listMode is required, while parentId and folderName are optional and default
 * to null. The to… methods write the keys "listMode", "parentId" and "folderName", and the from…
 * methods read those same keys, so any renamed key must change in all four methods. If ListMode is
 * neither Parcelable nor Serializable, each method throws UnsupportedOperationException.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * As a data class, two instances are equal when listMode, parentId and folderName all match.
 */
data class CloudFilesListFragmentArgs(
    val listMode: ListMode,
    val parentId: String? = null,
    val folderName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null parentId or folderName is still stored under its key, so fromBundle finds the key
        // and reads back null, the same as when the key is absent.
        result.putString("parentId", this.parentId)
        result.putString("folderName", this.folderName)
        // Parcelable is tested first, so a ListMode that implements both interfaces is stored as
        // Parcelable. An enum implements Serializable, so it takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.putParcelable("listMode", this.listMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.putSerializable("listMode", this.listMode as Serializable)
        } else {
            throw UnsupportedOperationException("${ListMode::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * The values go under the same keys as in toBundle, so fromSavedStateHandle can read a handle
     * built here.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("parentId", this.parentId)
        result.set("folderName", this.folderName)
        if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.set("listMode", this.listMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
            result.set("listMode", this.listMode as Serializable)
        } else {
            throw UnsupportedOperationException("${ListMode::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CloudFilesListFragmentArgs {
            // The Bundle needs this class's loader before bundle.get can unmarshal a Parcelable
            // ListMode.
            bundle.setClassLoader(CloudFilesListFragmentArgs::class.java.classLoader)
            val result: CloudFilesListFragmentArgs
            val tmpParentId: String?
            if (bundle.containsKey("parentId")) {
                tmpParentId = bundle.getString("parentId")
            } else {
                tmpParentId = null
            }
            val tmpFolderName: String?
            if (bundle.containsKey("folderName")) {
                tmpFolderName = bundle.getString("folderName")
            } else {
                tmpFolderName = null
            }
            // There are two separate errors: a missing "listMode" key throws one
            // IllegalArgumentException, and a key that is present but holds null throws another.
            if (bundle.containsKey("listMode")) {
                if (!Parcelable::class.java.isAssignableFrom(ListMode::class.java) && !Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    throw UnsupportedOperationException("${ListMode::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.")
                }
                // The cast accepts null. A value of any other type throws ClassCastException here.
                val tmpListMode = bundle.get("listMode") as ListMode?
                if (tmpListMode == null) {
                    throw IllegalArgumentException("Argument \"listMode\" is marked as non-null but was passed a null value.")
                }
                result = CloudFilesListFragmentArgs(tmpListMode, tmpParentId, tmpFolderName)
            } else {
                throw IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
            }
            return result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CloudFilesListFragmentArgs {
            val _value: CloudFilesListFragmentArgs
            val tmpParentId: String?
            if (savedStateHandle.contains("parentId")) {
                tmpParentId = savedStateHandle.get<String?>("parentId")
            } else {
                tmpParentId = null
            }
            val tmpFolderName: String?
            if (savedStateHandle.contains("folderName")) {
                tmpFolderName = savedStateHandle.get<String?>("folderName")
            } else {
                tmpFolderName = null
            }
            // These checks follow fromBundle, but no class loader is set, because SavedStateHandle
            // holds the objects themselves.
            if (savedStateHandle.contains("listMode")) {
                if (!Parcelable::class.java.isAssignableFrom(ListMode::class.java) && !Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    throw UnsupportedOperationException("${ListMode::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.")
                }
                val tmpListMode = savedStateHandle.get<ListMode?>("listMode")
                if (tmpListMode == null) {
                    throw IllegalArgumentException("Argument \"listMode\" is marked as non-null but was passed a null value")
                }
                _value = CloudFilesListFragmentArgs(tmpListMode, tmpParentId, tmpFolderName)
            } else {
                throw IllegalArgumentException("Required argument \"listMode\" is missing and does not have an android:defaultValue")
            }
            return _value
        }
    }
}
