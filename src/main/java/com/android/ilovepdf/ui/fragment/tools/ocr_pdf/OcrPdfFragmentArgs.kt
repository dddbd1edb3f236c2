/*
 * Carries the files chosen for the OCR screen between a Bundle, a SavedStateHandle and this typed
 * form, all keyed by "paths". Reading fails with IllegalArgumentException when the key is absent,
 * even though the value itself may be null. Each stored element is cast to FileModel, so an
 * element of another type throws ClassCastException.
 */
package com.android.ilovepdf.ui.fragment.tools.ocr_pdf

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class OcrPdfFragmentArgs(
  val paths: Array<FileModel>?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("paths", this.paths)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("paths", this.paths)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OcrPdfFragmentArgs {
      bundle.classLoader = OcrPdfFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        @Suppress("DEPRECATION")
        __paths = bundle.getParcelableArray("paths")?.map { it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return OcrPdfFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OcrPdfFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        // The value is read as a Parcelable array and cast element by element, so the result is a
        // fresh FileModel array.
        __paths = savedStateHandle.get<Array<Parcelable>?>("paths")?.map { it as FileModel
            }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return OcrPdfFragmentArgs(__paths)
    }
  }
}
