/*
 * Holds the single showNewFeature argument of the tools screen and converts it to and from a
 * Bundle or a SavedStateHandle. Both directions use the same key and the same false default.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ToolsFragmentArgs(
  val showNewFeature: Boolean = false,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("showNewFeature", this.showNewFeature)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("showNewFeature", this.showNewFeature)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ToolsFragmentArgs {
      // Setting the class loader before any read lets the Bundle unparcel its contents with this
      // app's classes.
      bundle.setClassLoader(ToolsFragmentArgs::class.java.classLoader)
      val __showNewFeature : Boolean
      // A missing key falls back to false, which matches the constructor default.
      if (bundle.containsKey("showNewFeature")) {
        __showNewFeature = bundle.getBoolean("showNewFeature")
      } else {
        __showNewFeature = false
      }
      return ToolsFragmentArgs(__showNewFeature)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ToolsFragmentArgs {
      val __showNewFeature : Boolean?
      if (savedStateHandle.contains("showNewFeature")) {
        __showNewFeature = savedStateHandle["showNewFeature"]
        // A key that is present but mapped to null is rejected instead of defaulted, because the
        // field is a non-null Boolean.
        if (__showNewFeature == null) {
          throw IllegalArgumentException("Argument \"showNewFeature\" of type boolean does not support null values")
        }
      } else {
        __showNewFeature = false
      }
      return ToolsFragmentArgs(__showNewFeature)
    }
  }
}
