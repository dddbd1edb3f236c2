/*
 * Moves a nullable array of FileModel under the key "paths" between a typed argument object and
 * either a navigation Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the
 * array. The companion's fromBundle and fromSavedStateHandle read it back and throw
 * IllegalArgumentException when the key is absent. A key that is present but holds null gives null
 * paths rather than an error.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel
import kotlin.jvm.JvmStatic

data class ImageToPdfConfigFragmentArgs(
    val paths: Array<FileModel>?,
) : NavArgs {

    fun toBundle(): Bundle =
        Bundle().apply {
            putParcelableArray("paths", paths)
        }

    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().apply {
            this["paths"] = paths
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageToPdfConfigFragmentArgs {
            // Sets the class loader so the Bundle can rebuild the app's FileModel entries when it
            // unparcels them.
            bundle.classLoader = ImageToPdfConfigFragmentArgs::class.java.classLoader
            val __paths =
                if (bundle.containsKey("paths")) {
                    val paths = bundle.getParcelableArray("paths")
                    // The stored array is typed as Parcelable, so each element is cast into a new
                    // Array<FileModel>, and any other element type throws ClassCastException.
                    paths?.map { it as FileModel }?.toTypedArray()
                } else {
                    throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
                }
            return ImageToPdfConfigFragmentArgs(__paths)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ImageToPdfConfigFragmentArgs {
            val __paths =
                if (savedStateHandle.contains("paths")) {
                    // A stored null passes through the nullable cast and yields null paths.
                    val paths = savedStateHandle["paths"] as Array<Parcelable>?
                    paths?.map { it as FileModel }?.toTypedArray()
                } else {
                    throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
                }
            return ImageToPdfConfigFragmentArgs(__paths)
        }
    }
}
