/*
 * Carries the PDF-to-Excel screen's navigation argument: a nullable FileModel array under the key
 * "paths". It converts to and from a Bundle or a SavedStateHandle. Both readers demand that the
 * key be present, though its value may be null, and cast each stored Parcelable back to FileModel.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_to_excel

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class PdfToExcelFragmentArgs(
    val paths: Array<FileModel>?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("paths", this.paths)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("paths", this.paths)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PdfToExcelFragmentArgs {
            // Gives the bundle this class's loader so the Parcelable FileModel entries can be
            // unmarshalled.
            bundle.setClassLoader(PdfToExcelFragmentArgs::class.java.classLoader)
            val __paths : Array<FileModel>?
            if (bundle.containsKey("paths")) {
                // A present key with a null value yields null paths; any element that is not a
                // FileModel throws ClassCastException.
                __paths = bundle.getParcelableArray("paths")?.map { it as FileModel }?.toTypedArray()
            } else {
                // No default exists for paths, so a bundle without the key is rejected outright.
                throw java.lang.IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
            }
            return PdfToExcelFragmentArgs(__paths)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PdfToExcelFragmentArgs {
            val __paths : Array<FileModel>?
            if (savedStateHandle.contains("paths")) {
                // Same cast rules as fromBundle: null stays null, and a non-FileModel element
                // throws.
                __paths = savedStateHandle.get<Array<Parcelable>>("paths")?.map { it as FileModel }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
            }
            return PdfToExcelFragmentArgs(__paths)
        }
    }
}
