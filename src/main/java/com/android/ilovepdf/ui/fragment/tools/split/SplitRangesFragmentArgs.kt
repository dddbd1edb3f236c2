/*
 * Moves the removePages navigation argument between a Bundle or SavedStateHandle and a typed
 * object for the ranges screen. Both readers default to false when the key is absent, and only the
 * SavedStateHandle reader rejects a key that is present but null.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class SplitRangesFragmentArgs(
  public val removePages: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("removePages", this.removePages)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("removePages", this.removePages)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SplitRangesFragmentArgs {
      // The bundle reads its values with this class's loader.
      bundle.classLoader = SplitRangesFragmentArgs::class.java.classLoader
      val __removePages : Boolean
      if (bundle.containsKey("removePages")) {
        __removePages = bundle.getBoolean("removePages")
      } else {
        // A missing key gives false, the same as the constructor default.
        __removePages = false
      }
      return SplitRangesFragmentArgs(__removePages)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SplitRangesFragmentArgs {
      val __removePages : Boolean?
      if (savedStateHandle.contains("removePages")) {
        __removePages = savedStateHandle["removePages"]
        // A key stored as null, as in set("removePages", null), reaches here and throws instead of
        // defaulting.
        if (__removePages == null) {
          throw IllegalArgumentException("Argument \"removePages\" of type boolean does not support null values")
        }
      } else {
        __removePages = false
      }
      return SplitRangesFragmentArgs(__removePages)
    }
  }
}
