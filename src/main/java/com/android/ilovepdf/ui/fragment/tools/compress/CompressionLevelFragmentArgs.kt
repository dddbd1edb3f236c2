/*
 * Holds the single argument of the compression level screen, an array of FileModel, and converts
 * it to and from a Bundle or a SavedStateHandle under the key "paths". Unlike the tool execution
 * arguments, this argument has no default. Both from-methods throw IllegalArgumentException when
 * the key is missing. A key that is present with a null value is accepted and gives a null array.
 */
package com.android.ilovepdf.ui.fragment.tools.compress

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

/**
 * paths has no default value, so every caller must pass it, even if only as null.
 */
data class CompressionLevelFragmentArgs(
    val paths: Array<FileModel>?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        @Suppress("DEPRECATION")
        val result = Bundle()
        // The key is written even for a null array, which keeps fromBundle from treating it as
        // missing and throwing.
        result.putParcelableArray("paths", this.paths)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["paths"] = this.paths
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CompressionLevelFragmentArgs {
            // Set before reading so that FileModel elements can be rebuilt with the app's class
            // loader.
            bundle.setClassLoader(CompressionLevelFragmentArgs::class.java.classLoader)
            val __paths : Array<FileModel>?
            if (bundle.containsKey("paths")) {
                val __paths_input = bundle.getParcelableArray("paths")
                __paths = if (__paths_input != null) {
                    // Each Parcelable element is cast to FileModel; an element of another type
                    // throws ClassCastException.
                    __paths_input.let { input ->
                        Array<FileModel>(size = input.size) { index ->
                            input[index] as FileModel
                        }
                    }
                } else {
                    null
                }
            } else {
                throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
            }
            return CompressionLevelFragmentArgs(__paths)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CompressionLevelFragmentArgs {
            val __paths : Array<FileModel>?
            if (savedStateHandle.contains("paths")) {
                val __paths_input = savedStateHandle.get<Array<Parcelable>?>("paths")
                __paths = if (__paths_input != null) {
                    __paths_input.let { input ->
                        Array<FileModel>(size = input.size) { index ->
                            input[index] as FileModel
                        }
                    }
                } else {
                    null
                }
            } else {
                throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
            }
            return CompressionLevelFragmentArgs(__paths)
        }
    }
}
