/*
 * Carries the nullable FileModel array handed to the resize-image screen and moves it into and out
 * of a Bundle or SavedStateHandle under the key "paths". The two writers store the array
 * unchanged, while the two readers demand that the key exists, accept a stored null, and cast each
 * element back to FileModel. Writers and readers must share the key string.
 */
package com.android.ilovepdf.ui.fragment.tools.resize_image

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class ResizeImageFragmentArgs(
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
    fun fromBundle(bundle: Bundle): ResizeImageFragmentArgs {
      // Setting the class loader lets Parcelable elements be rebuilt with the app's FileModel
      // class.
      bundle.classLoader = ResizeImageFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        val __array = bundle.getParcelableArray("paths")
        if (__array != null) {
          // The Parcelable array is copied with a per-element cast, so a foreign element throws
          // ClassCastException; an empty array gives empty paths.
          __paths = Array(__array.size) { __index ->
            __array[__index] as FileModel
          }
        } else {
          // A present key holding null is allowed and yields paths equal to null.
          __paths = null
        }
      } else {
        // A missing key throws because paths has no default value.
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return ResizeImageFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ResizeImageFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        val __array = savedStateHandle.get<Array<Parcelable>>("paths")
        if (__array != null) {
          __paths = Array(__array.size) { __index ->
            __array[__index] as FileModel
          }
        } else {
          __paths = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return ResizeImageFragmentArgs(__paths)
    }
  }
}
