/*
 * Holds the four arguments of the files picker screen and converts them to and from a Bundle or a
 * SavedStateHandle under the same four string keys. The two readers in the companion rebuild the
 * class field by field. When a key is absent they fall back to the constructor defaults: true for
 * multipleSelection and null for everything else. Any change to a key or a default must be made in
 * the writer, in both readers, and in the constructor.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FilesPickerFragmentArgs(
        val path: String? = null,
        val multipleSelection: Boolean = true,
        val extensions: Array<String>? = null,
        val pathToHighLight: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // putString and putStringArray store the key even when the value is null, so fromBundle
        // finds the key and reads back null, which is the same result as the default.
        result.putString("path", this.path)
        result.putBoolean("multipleSelection", this.multipleSelection)
        result.putStringArray("extensions", this.extensions)
        result.putString("pathToHighLight", this.pathToHighLight)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("path", this.path)
        result.set("multipleSelection", this.multipleSelection)
        result.set("extensions", this.extensions)
        result.set("pathToHighLight", this.pathToHighLight)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilesPickerFragmentArgs {
            // The bundle gets this class's class loader before any value is read from it.
            bundle.setClassLoader(FilesPickerFragmentArgs::class.java.classLoader)
            val __path : String?
            if (bundle.containsKey("path")) {
                __path = bundle.getString("path")
            } else {
                __path = null
            }
            val __multipleSelection : Boolean
            // The containsKey check is needed because getBoolean returns false for a missing key,
            // while the constructor default is true.
            if (bundle.containsKey("multipleSelection")) {
                __multipleSelection = bundle.getBoolean("multipleSelection")
            } else {
                __multipleSelection = true
            }
            val __extensions : Array<String>?
            if (bundle.containsKey("extensions")) {
                // This can still be null when the key was stored with a null array, as toBundle
                // does for a null extensions value.
                __extensions = bundle.getStringArray("extensions")
                } else {
                __extensions = null
            }
            val __pathToHighLight : String?
            if (bundle.containsKey("pathToHighLight")) {
                __pathToHighLight = bundle.getString("pathToHighLight")
                } else {
                __pathToHighLight = null
            }
            return FilesPickerFragmentArgs(__path, __multipleSelection, __extensions, __pathToHighLight)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FilesPickerFragmentArgs {
            val __path : String?
            if (savedStateHandle.contains("path")) {
                __path = savedStateHandle["path"]
            } else {
                __path = null
            }
            // This is nullable because a handle lookup can yield null even when the key exists.
            val __multipleSelection : Boolean?
            if (savedStateHandle.contains("multipleSelection")) {
                __multipleSelection = savedStateHandle["multipleSelection"]
                // A present key with a null value throws here, while an absent key falls back to
                // true. For example, a handle holding multipleSelection = null fails, but an empty
                // handle gives true.
                if (__multipleSelection == null) {
                    throw IllegalArgumentException("Argument \"multipleSelection\" of type boolean does not support null values")
                }
            } else {
                __multipleSelection = true
            }
            val __extensions : Array<String>?
            if (savedStateHandle.contains("extensions")) {
                __extensions = savedStateHandle["extensions"]
            } else {
                __extensions = null
            }
            val __pathToHighLight : String?
            if (savedStateHandle.contains("pathToHighLight")) {
                __pathToHighLight = savedStateHandle["pathToHighLight"]
            } else {
                __pathToHighLight = null
            }
            return FilesPickerFragmentArgs(__path, __multipleSelection, __extensions, __pathToHighLight)
        }
    }
}
