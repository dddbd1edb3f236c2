/*
 * Carries the split tool's single navigation argument, an optional FileModel array under the key
 * "paths", and converts it to and from Bundle and SavedStateHandle. Both readers throw if the key
 * is absent but accept a null value.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class SplitFragmentArgs(
  val paths: Array<out FileModel>?,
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
    public fun fromBundle(bundle: Bundle): SplitFragmentArgs {
      // This class loader is needed so the FileModel parcelables in the bundle can be rebuilt.
      bundle.classLoader = SplitFragmentArgs::class.java.classLoader
      val __paths : Array<out FileModel>?
      if (bundle.containsKey("paths")) {
        // Each element is cast to FileModel, and a null array stays null.
        val __boxedpaths = bundle.getParcelableArray("paths")
        @Suppress("UNCHECKED_CAST")
        __paths = __boxedpaths?.map { it as FileModel }?.toTypedArray() 
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return SplitFragmentArgs(__paths)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SplitFragmentArgs {
      val __paths : Array<out FileModel>?
      if (savedStateHandle.contains("paths")) {
        // The handle's value is read as Parcelable entries and cast one by one to FileModel, as in
        // fromBundle.
        val __boxedpaths = savedStateHandle["paths"] as Array<out Parcelable?>?
        @Suppress("UNCHECKED_CAST")
        __paths = __boxedpaths?.map { it as FileModel }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return SplitFragmentArgs(__paths)
    }
  }
}
