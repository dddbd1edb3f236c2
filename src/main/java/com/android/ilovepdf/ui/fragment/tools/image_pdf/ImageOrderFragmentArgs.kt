/*
 * Holds the navigation argument for ImageOrderFragment: a nullable array of FileModel stored under
 * the key "paths". It converts to and from a Bundle or a SavedStateHandle. When reading, the key
 * must be present, though its value may be null, and a missing key throws
 * IllegalArgumentException.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class ImageOrderFragmentArgs(
    val paths: Array<FileModel>?
) : NavArgs {
    /**
     * A null paths value is stored as null under "paths", so fromBundle still finds the key and
     * returns null paths.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("paths", this.paths as Array<out Parcelable>?)
        return result
    }

    /**
     * Stores the array as it is under the same key that fromSavedStateHandle reads.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("paths", this.paths)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageOrderFragmentArgs {
            // Sets the class loader so the parcelled FileModel items can be rebuilt from the
            // bundle.
            bundle.classLoader = ImageOrderFragmentArgs::class.java.classLoader
            val __paths: Array<FileModel>?
            if (bundle.containsKey("paths")) {
                val __array = bundle.getParcelableArray("paths")
                // Each element is cast to FileModel, so an element of another type throws
                // ClassCastException. A null array stays null.
                __paths = __array?.map { it as FileModel }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
            }
            return ImageOrderFragmentArgs(
                paths =
                __paths
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ImageOrderFragmentArgs {
            val __paths: Array<FileModel>?
            if (savedStateHandle.contains("paths")) {
                val __array = savedStateHandle.get<Array<Parcelable>>("paths")
                // Mirrors fromBundle: the stored array is read as Parcelable and each element is
                // cast to FileModel.
                __paths = __array?.map { it as FileModel }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
            }
            return ImageOrderFragmentArgs(
                paths =
                __paths
            )
        }
    }
}
