/*
 * Carries one navigation argument, "paths", an array of FileModel, into and out of a Bundle or a
 * SavedStateHandle. Both readers throw if the key is absent but accept a null value under it, and
 * cast every element to FileModel.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class ImageRotationFragmentArgs(
    val paths: Array<FileModel>?,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            // Written under the same "paths" key that fromBundle reads back.
            putParcelableArray("paths", paths)
        }

    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().apply {
            set("paths", paths)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageRotationFragmentArgs {
            // Sets the class loader so the FileModel parcelables can be unmarshalled with this
            // app's classes.
            bundle.classLoader = ImageRotationFragmentArgs::class.java.classLoader
            val pathsArray =
                if (bundle.containsKey("paths")) {
                    // A present key holding null gives null paths; an element that is not a
                    // FileModel throws ClassCastException.
                    bundle.getParcelableArray("paths")?.map { it as FileModel }?.toTypedArray()
                } else {
                    throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
                }
            return ImageRotationFragmentArgs(
                paths = pathsArray,
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ImageRotationFragmentArgs {
            val pathsArray =
                if (savedStateHandle.contains("paths")) {
                    // The value is read as Array<Parcelable> and then cast element by element, as
                    // in fromBundle.
                    savedStateHandle.get<Array<Parcelable>>("paths")?.map { it as FileModel }?.toTypedArray()
                } else {
                    throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
                }
            return ImageRotationFragmentArgs(
                paths = pathsArray,
            )
        }
    }
}
