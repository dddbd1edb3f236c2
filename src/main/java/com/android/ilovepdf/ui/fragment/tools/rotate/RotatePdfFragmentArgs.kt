/*
 * Holds the rotate screen's nullable FileModel array argument and converts it to and from a Bundle
 * or a SavedStateHandle under the key "paths". Both factory methods throw IllegalArgumentException
 * when the key is absent. A key that is present but holds null yields null paths. Each element is
 * cast to FileModel, so any other element type throws ClassCastException.
 */
package com.android.ilovepdf.ui.fragment.tools.rotate

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class RotatePdfFragmentArgs(
  val paths: Array<FileModel>?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The FileModel array is stored as a Parcelable array, so fromBundle has to cast each element
    // back.
    result.putParcelableArray("paths", this.paths as Array<out Parcelable>?)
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
    fun fromBundle(bundle: Bundle): RotatePdfFragmentArgs {
      // Setting the class loader lets the bundle unparcel FileModel elements.
      bundle.setClassLoader(RotatePdfFragmentArgs::class.java.classLoader)
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        val paths = bundle.getParcelableArray("paths")
        // map plus toTypedArray builds a new array, because a Parcelable array cannot simply be
        // treated as an Array<FileModel>.
        __paths = paths?.map{ it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return RotatePdfFragmentArgs(__paths)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RotatePdfFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        val paths = savedStateHandle.get<Array<Parcelable>?>("paths")
        __paths = paths?.map{ it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return RotatePdfFragmentArgs(__paths)
    }
  }
}
