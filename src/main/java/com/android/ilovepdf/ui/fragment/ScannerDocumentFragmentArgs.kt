/*
 * Holds the one required navigation argument, the document path, and converts it to and from a
 * Bundle or SavedStateHandle under the key "path". Both readers throw IllegalArgumentException
 * when the key is absent or its value is null, so every instance they build has a non-null path.
 * Equality, hashing and the text form depend on the path alone.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ScannerDocumentFragmentArgs(
    val path: String
) : NavArgs {
    /**
     * Writes under the same key that fromBundle reads, so fromBundle(toBundle()) returns an equal
     * object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("path", this.path)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("path", this.path)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is ScannerDocumentFragmentArgs && this.path == other.path)
    }

    override fun hashCode(): Int {
        return this.path.hashCode()
    }

    override fun toString(): String {
        return "ScannerDocumentFragmentArgs(path=" + this.path + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScannerDocumentFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = ScannerDocumentFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("path")) {
                throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            } else {
                // A key that is present but holds null is rejected below rather than given a
                // default.
                val pathValue = bundle.getString("path")
                val path: String
                if (pathValue != null) {
                    path = pathValue
                } else {
                    throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.")
                }
                return ScannerDocumentFragmentArgs(path)
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScannerDocumentFragmentArgs {
            // Applies the same two checks as fromBundle, but has no class loader step.
            if (!savedStateHandle.contains("path")) {
                throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            } else {
                val pathValue = savedStateHandle.get<String>("path")
                val path: String
                if (pathValue != null) {
                    path = pathValue
                } else {
                    throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value")
                }
                return ScannerDocumentFragmentArgs(path)
            }
        }
    }
}
