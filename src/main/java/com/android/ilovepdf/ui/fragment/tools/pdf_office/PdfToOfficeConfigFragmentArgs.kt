/*
 * Packs and unpacks the "paths" argument, a nullable array of FileModel, for
 * PdfToOfficeConfigFragment using a Bundle or a SavedStateHandle. Reading requires the key to
 * exist even when its value is null, and every element is cast back to FileModel.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_office

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class PdfToOfficeConfigFragmentArgs(
  val paths: Array<FileModel>?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("paths", this.paths)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["paths"] = this.paths
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PdfToOfficeConfigFragmentArgs {
      // Without this class loader the Bundle could not rebuild FileModel parcels from this app.
      bundle.classLoader = PdfToOfficeConfigFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        if (bundle.getParcelableArray("paths") != null) {
          __paths = bundle.getParcelableArray("paths")?.map { it as FileModel }?.toTypedArray()
        } else {
          __paths = null
        }
      } else {
        // An absent key throws, whereas a present key holding null yields Args with null paths.
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return PdfToOfficeConfigFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PdfToOfficeConfigFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        // No class loader step here; elements are cast as in fromBundle, so a non-FileModel
        // element throws ClassCastException.
        __paths = savedStateHandle.get<Array<Parcelable>>("paths")?.map { it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return PdfToOfficeConfigFragmentArgs(__paths)
    }
  }
}
