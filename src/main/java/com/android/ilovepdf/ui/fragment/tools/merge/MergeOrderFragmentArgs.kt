/*
 * Carries the file list handed to the merge-order screen and converts it between a navigation
 * Bundle, a SavedStateHandle and a typed object. Writers store the array under the key "paths".
 * Readers require that key to exist, cast each Parcelable back to FileModel, and return a null
 * array when the stored value is null.
 */
package com.android.ilovepdf.ui.fragment.tools.merge

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class MergeOrderFragmentArgs(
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
    fun fromBundle(bundle: Bundle): MergeOrderFragmentArgs {
      // Setting this loader first lets the bundle unparcel FileModel instances when it reads them.
      bundle.classLoader = MergeOrderFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        // A present key holding null gives null paths, while a missing key throws, so null and
        // absent are handled differently.
        @Suppress("DEPRECATION")
        __paths = bundle.getParcelableArray("paths")?.map { it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return MergeOrderFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MergeOrderFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        __paths = savedStateHandle.get<Array<Parcelable>?>("paths")?.map { it as FileModel
            }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return MergeOrderFragmentArgs(__paths)
    }
  }
}
