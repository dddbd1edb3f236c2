/*
 * Navigation argument holder with one optional path string, stored under the key "path" in both a
 * Bundle and a SavedStateHandle. A missing key reads back as null, so all four conversions
 * round-trip a null path.
 */
package com.android.ilovepdf.ui.activity.scanner.enhancement

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BorderDetectionFragmentArgs(
  val path: String? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("path", this.path)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["path"] = this.path
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BorderDetectionFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(BorderDetectionFragmentArgs::class.java.classLoader)
      val __path : String?
      if (bundle.containsKey("path")) {
        __path = bundle.getString("path")
      } else {
        __path = null
      }
      return BorderDetectionFragmentArgs(__path)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BorderDetectionFragmentArgs {
      val __path : String?
      if (savedStateHandle.contains("path")) {
        __path = savedStateHandle["path"]
      } else {
        __path = null
      }
      return BorderDetectionFragmentArgs(__path)
    }
  }
}
