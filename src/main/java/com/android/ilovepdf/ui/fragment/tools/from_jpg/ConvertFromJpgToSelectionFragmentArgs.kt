/*
 * Holds the "paths" navigation argument, a nullable array of FileModel, and writes it to or reads
 * it from a Bundle or SavedStateHandle under that same key. Both readers throw
 * IllegalArgumentException when the key is absent, but a stored null is accepted and stays null.
 */
package com.android.ilovepdf.ui.fragment.tools.from_jpg

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel

data class ConvertFromJpgToSelectionFragmentArgs(
  val paths: Array<FileModel>?,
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
    fun fromBundle(bundle: Bundle): ConvertFromJpgToSelectionFragmentArgs {
      // Sets this class's loader on the bundle so the FileModel entries can be rebuilt when it is
      // unparcelled.
      bundle.classLoader = ConvertFromJpgToSelectionFragmentArgs::class.java.classLoader
      val __paths : Array<FileModel>?
      if (bundle.containsKey("paths")) {
        // The stored array comes back as Array<Parcelable>, so each entry is cast back to
        // FileModel; an entry of any other type throws ClassCastException.
        @Suppress("UNCHECKED_CAST")
        __paths = bundle.getParcelableArray("paths")?.map {
            it as FileModel}?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return ConvertFromJpgToSelectionFragmentArgs(__paths)
    }

    @JvmStatic
    @JvmName("fromSavedStateHandle")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConvertFromJpgToSelectionFragmentArgs {
      val __paths : Array<FileModel>?
      if (savedStateHandle.contains("paths")) {
        // Same cast as in fromBundle; a null under the key skips the map and yields null paths.
        @Suppress("UNCHECKED_CAST")
        __paths = savedStateHandle.get<Array<Parcelable>?>("paths")?.map {
            it as FileModel}?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"paths\" is missing and does not have an android:defaultValue")
      }
      return ConvertFromJpgToSelectionFragmentArgs(__paths)
    }
  }
}
