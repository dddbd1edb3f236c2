/*
 * Carries the required paths argument, a nullable FileModel array, between the watermark screen's
 * Bundle or SavedStateHandle and a typed object. Both readers throw when the key is missing and
 * keep null when the key holds null. Otherwise they copy each element into a new FileModel array
 * by casting it.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

/**
 * Since paths is an array, the generated equals and hashCode compare it by reference, not by
 * contents.
 */
public data class WatermarkConfigFragmentArgs(
  public val paths: Array<FileModel>?,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("paths", this.paths)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("paths", this.paths)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WatermarkConfigFragmentArgs {
      bundle.classLoader = WatermarkConfigFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        val paths = bundle.getParcelableArray("paths")
        if (paths != null) {
          // The bundle returns Array<Parcelable>, so each element is cast one by one, and an
          // element that is not a FileModel throws ClassCastException.
          __paths = Array<FileModel>(paths.size) { paths[it] as FileModel }
        } else {
          __paths = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return WatermarkConfigFragmentArgs(__paths)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WatermarkConfigFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        val paths = savedStateHandle.get<Array<Parcelable>>("paths")
        if (paths != null) {
          __paths = Array<FileModel>(paths.size) { paths[it] as FileModel }
        } else {
          __paths = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return WatermarkConfigFragmentArgs(__paths)
    }
  }
}
