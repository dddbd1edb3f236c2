/*
 * Converts the arguments of a cloud picker screen between a typed object and a Bundle or
 * SavedStateHandle. path and extensions default to null, and multipleSelection defaults to true.
 * The from… methods rebuild each of these defaults when a key is absent, so a round trip keeps the
 * values. equals and hashCode are written by hand because extensions is an array.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CloudPickerForToolFragmentArgs(
    val path: String? = null,
    val multipleSelection: Boolean = true,
    val extensions: Array<String>? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("path", this.path)
        // The Boolean is always written, so a false value survives the round trip and is not
        // replaced by the true default.
        result.putBoolean("multipleSelection", this.multipleSelection)
        result.putStringArray("extensions", this.extensions)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("path", this.path)
        result.set("multipleSelection", this.multipleSelection)
        result.set("extensions", this.extensions)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CloudPickerForToolFragmentArgs {
            bundle.setClassLoader(CloudPickerForToolFragmentArgs::class.java.classLoader)
            val tmpPath: String?
            if (bundle.containsKey("path")) {
                tmpPath = bundle.getString("path")
            } else {
                tmpPath = null
            }
            val tmpMultipleSelection: Boolean
            // Without this check, getBoolean would return false for a missing key. The screen's
            // default is true instead.
            if (bundle.containsKey("multipleSelection")) {
                tmpMultipleSelection = bundle.getBoolean("multipleSelection")
            } else {
                tmpMultipleSelection = true
            }
            val tmpExtensions: Array<String>?
            if (bundle.containsKey("extensions")) {
                tmpExtensions = bundle.getStringArray("extensions")
            } else {
                tmpExtensions = null
            }
            return CloudPickerForToolFragmentArgs(tmpPath, tmpMultipleSelection, tmpExtensions)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CloudPickerForToolFragmentArgs {
            val tmpPath: String?
            if (savedStateHandle.contains("path")) {
                tmpPath = savedStateHandle.get<String?>("path")
            } else {
                tmpPath = null
            }
            // The type is nullable because a SavedStateHandle can hold null under a key. Null is
            // rejected because the field is a non-null Boolean.
            val tmpMultipleSelection: Boolean?
            if (savedStateHandle.contains("multipleSelection")) {
                tmpMultipleSelection = savedStateHandle.get<Boolean>("multipleSelection")
                if (tmpMultipleSelection == null) {
                    throw IllegalArgumentException("Argument \"multipleSelection\" of type boolean does not support null values")
                }
            } else {
                tmpMultipleSelection = true
            }
            val tmpExtensions: Array<String>?
            if (savedStateHandle.contains("extensions")) {
                tmpExtensions = savedStateHandle.get<Array<String>?>("extensions")
            } else {
                tmpExtensions = null
            }
            return CloudPickerForToolFragmentArgs(tmpPath, tmpMultipleSelection, tmpExtensions)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes are compared exactly, so a value of any other type is never equal, even if
        // its fields match.
        if (other == null || this::class.java != other::class.java) return false

        other as CloudPickerForToolFragmentArgs

        if (path != other.path) return false
        if (multipleSelection != other.multipleSelection) return false
        if (extensions != other.extensions) return false

        return true
    }

    /**
     * The hash combines the fields with the multiplier 31. For example, a null path, a true
     * multipleSelection and null extensions give 0, then 31*0+1231 = 1231, then 31*1231+0 = 38161.
     */
    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        result = 31 * result + multipleSelection.hashCode()
        // contentHashCode hashes the array elements and returns 0 for a null array.
        result = 31 * result + extensions.contentHashCode()
        return result
    }


}
