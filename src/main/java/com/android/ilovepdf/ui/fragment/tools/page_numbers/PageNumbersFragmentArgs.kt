/*
 * Carries the required "paths" argument, a nullable array of FileModel, between a typed object and
 * a Bundle or SavedStateHandle. toBundle and toSavedStateHandle write the key, and fromBundle and
 * fromSavedStateHandle read it back by casting each element to FileModel. The key must be present
 * even when its value is null: a missing key throws IllegalArgumentException, while a stored null
 * gives paths = null.
 */
package com.android.ilovepdf.ui.fragment.tools.page_numbers

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class PageNumbersFragmentArgs(
  val paths: Array<FileModel>?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("paths", this.paths as Array<Parcelable>?)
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
    fun fromBundle(bundle: Bundle): PageNumbersFragmentArgs {
      // The class loader is set before reading so that the FileModel entries in the array can be
      // restored.
      bundle.classLoader = PageNumbersFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        __paths = bundle.getParcelableArray("paths")?.map{ it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return PageNumbersFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PageNumbersFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        // Each element is cast to FileModel, so an element of any other Parcelable type throws
        // ClassCastException.
        __paths = savedStateHandle.get<Array<Parcelable>?>("paths")?.map{ it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return PageNumbersFragmentArgs(__paths)
    }
  }
}
