/*
 * Carries an optional array of FileModel entries under the key "paths" to a navigation
 * destination, converting it to and from a Bundle or a SavedStateHandle. The to- methods store the
 * array as given. The from- methods require the key, accept a stored null and cast each element
 * back to FileModel.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_jpg

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class PdfToImageConfigFragmentArgs(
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
    fun fromBundle(bundle: Bundle): PdfToImageConfigFragmentArgs {
      // The Bundle needs a class loader that knows FileModel before it can unparcel the array.
      bundle.classLoader = PdfToImageConfigFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        if (bundle.getParcelableArray("paths") != null) {
          // Each element is cast with as, so a Parcelable of any other type throws
          // ClassCastException.
          __paths = bundle.getParcelableArray("paths")?.map { it as FileModel }?.toTypedArray()
        } else {
          __paths = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return PdfToImageConfigFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PdfToImageConfigFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        __paths = savedStateHandle.get<Array<Parcelable>>("paths")?.map { it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return PdfToImageConfigFragmentArgs(__paths)
    }
  }
}
