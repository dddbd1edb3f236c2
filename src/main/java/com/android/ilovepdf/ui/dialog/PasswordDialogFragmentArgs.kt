/*
 * Holds the dialog's two optional path arrays and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "paths" and "stringPaths". When reading, a missing key gives
 * null for that array, and FileModel entries are cast back element by element.
 */
package com.android.ilovepdf.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class PasswordDialogFragmentArgs(
    val paths: Array<FileModel>? = null,
    val stringPaths: Array<String>? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The FileModel array is stored as a parcelable array; the suppressed warning covers this
        // cast.
        result.putParcelableArray("paths", this.paths as Array<out Parcelable>?)
        result.putStringArray("stringPaths", this.stringPaths)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("paths", this.paths)
        result.set("stringPaths", this.stringPaths)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasswordDialogFragmentArgs {
            // The class loader is set so the FileModel parcelables can be rebuilt from the bundle.
            bundle.classLoader = PasswordDialogFragmentArgs::class.java.classLoader
            val __paths : Array<FileModel>?
            if (bundle.containsKey("paths")) {
                @Suppress("DEPRECATION")
                val parcelableArray = bundle.getParcelableArray("paths")
                // Each element is cast to FileModel; a null array stays null.
                __paths = parcelableArray?.map { it as FileModel }?.toTypedArray()
            } else {
                __paths = null
            }
            return PasswordDialogFragmentArgs(__paths,
                    if (bundle.containsKey("stringPaths")) { bundle.getStringArray("stringPaths") } else { null })
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PasswordDialogFragmentArgs {
            val __paths : Array<FileModel>?
            if (savedStateHandle.contains("paths")) {
                // From saved state, the array is read as Parcelable and recast element by element,
                // the same way as in fromBundle.
                val parcelableArray = savedStateHandle.get<Array<Parcelable>>("paths")
                __paths = parcelableArray?.map { it as FileModel }?.toTypedArray()
            } else {
                __paths = null
            }
            return PasswordDialogFragmentArgs(__paths,
                    if (savedStateHandle.contains("stringPaths")) { savedStateHandle.get<Array<String>>("stringPaths") } else { null })
        }
    }
}
