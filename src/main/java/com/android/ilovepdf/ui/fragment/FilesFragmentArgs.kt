/*
 * Carries the five optional arguments of a files screen and converts them between one typed value
 * and the two key-value stores Android navigation uses, a Bundle and a SavedStateHandle. toBundle
 * and toSavedStateHandle write each field under the same string keys that fromBundle and
 * fromSavedStateHandle read back, so renaming a key means changing it in all four methods. A
 * missing key falls back to the constructor default: null for path, pathToHighLight and usedTool,
 * and false for both flags. usedTool is stored or read only when Tools is Parcelable or
 * Serializable, checked by reflection at run time.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class FilesFragmentArgs(
    val path: String? = null,
    val pathToHighLight: String? = null,
    val fromSearch: Boolean = false,
    val usedTool: Tools? = null,
    val pdfCreated: Boolean = false
) : NavArgs {
    /**
     * Writes nulls too, so path, pathToHighLight, fromSearch and pdfCreated are always present.
     * usedTool is written only if Tools is Parcelable or Serializable. The Parcelable check runs
     * first, so a type that is both is stored as Parcelable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("path", this.path)
        result.putString("pathToHighLight", this.pathToHighLight)
        result.putBoolean("fromSearch", this.fromSearch)
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
            result.putParcelable("usedTool", this.usedTool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
            result.putSerializable("usedTool", this.usedTool as Serializable?)
        }
        result.putBoolean("pdfCreated", this.pdfCreated)
        return result
    }

    /**
     * Uses the same keys and the same Parcelable-before-Serializable order as toBundle, so a
     * handle built here reads back through fromSavedStateHandle unchanged.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("path", this.path)
        result.set("pathToHighLight", this.pathToHighLight)
        result.set("fromSearch", this.fromSearch)
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
            result.set("usedTool", this.usedTool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
            result.set("usedTool", this.usedTool as Serializable?)
        }
        result.set("pdfCreated", this.pdfCreated)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilesFragmentArgs {
            // Set before any read so that a Parcelable usedTool can be unmarshalled with this
            // app's classes rather than the framework's class loader.
            bundle.classLoader = FilesFragmentArgs::class.java.classLoader
            val __path : String?
            if (bundle.containsKey("path")) {
                __path = bundle.getString("path")
            } else {
                __path = null
            }
            val __pathToHighLight : String?
            if (bundle.containsKey("pathToHighLight")) {
                __pathToHighLight = bundle.getString("pathToHighLight")
            } else {
                __pathToHighLight = null
            }
            val __fromSearch : Boolean
            // getBoolean would already return false for a missing key, but the explicit branch
            // keeps the default visible and equal to the constructor's.
            if (bundle.containsKey("fromSearch")) {
                __fromSearch = bundle.getBoolean("fromSearch")
            } else {
                __fromSearch = false
            }
            val __usedTool : Tools?
            if (bundle.containsKey("usedTool")) {
                if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tools::class.java)) {
                    // Reads the value untyped and casts it. A non-null value of another type under
                    // this key makes the cast throw ClassCastException.
                    __usedTool = bundle.get("usedTool") as Tools?
                } else {
                    // Reached only when the key is present but Tools is neither Parcelable nor
                    // Serializable. An absent key still gives null without checking the type.
                    throw UnsupportedOperationException(Tools::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __usedTool = null
            }
            val __pdfCreated : Boolean
            if (bundle.containsKey("pdfCreated")) {
                __pdfCreated = bundle.getBoolean("pdfCreated")
            } else {
                __pdfCreated = false
            }
            return FilesFragmentArgs(__path, __pathToHighLight, __fromSearch, __usedTool,
                    __pdfCreated)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilesFragmentArgs {
            val __path : String? = if (savedStateHandle.contains("path")) {
                savedStateHandle["path"]
            } else {
                null
            }
            val __pathToHighLight : String? = if (savedStateHandle.contains("pathToHighLight")) {
                savedStateHandle["pathToHighLight"]
            } else {
                null
            }
            // Read as a nullable Boolean because a present key can hold an explicit null. That
            // case is rejected below, while a missing key yields false.
            val __fromSearch : Boolean? = if (savedStateHandle.contains("fromSearch")) {
                savedStateHandle["fromSearch"]
            } else {
                false
            }
            if (__fromSearch == null) {
                throw IllegalArgumentException("Argument \"fromSearch\" of type boolean does not support null values")
            }
            val __usedTool : Tools? = if (savedStateHandle.contains("usedTool")) {
                if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tools::class.java)) {
                    savedStateHandle["usedTool"]
                } else {
                    throw UnsupportedOperationException(Tools::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            // Same rule as fromSearch. An absent key gives false, and a present key holding null
            // throws IllegalArgumentException.
            val __pdfCreated : Boolean? = if (savedStateHandle.contains("pdfCreated")) {
                savedStateHandle["pdfCreated"]
            } else {
                false
            }
            if (__pdfCreated == null) {
                throw IllegalArgumentException("Argument \"pdfCreated\" of type boolean does not support null values")
            }
            return FilesFragmentArgs(__path, __pathToHighLight, __fromSearch, __usedTool,
                    __pdfCreated)
        }
    }
}
