/*
 * Carries the single required navigation argument, a ScannerPage, and converts it to and from a
 * Bundle or a SavedStateHandle under the key "page". Each direction picks the storage form by
 * checking at runtime whether ScannerPage implements Parcelable, then Serializable, and throws
 * UnsupportedOperationException if it implements neither. The readers reject both a missing key
 * and a null value with IllegalArgumentException, so any instance they build holds a non-null
 * page.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

data class ScannerFilterFragmentArgs(
  val page: ScannerPage
) : NavArgs {
  /**
   * The cast only runs in the branch where isAssignableFrom has already confirmed that ScannerPage
   * implements that interface.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.putParcelable("page", this.page as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.putSerializable("page", this.page as Serializable)
    } else {
      throw UnsupportedOperationException(ScannerPage::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same key and the same precedence as toBundle, so fromSavedStateHandle reads back
    // exactly what this writes.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.set("page", this.page as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.set("page", this.page as Serializable)
    } else {
      throw UnsupportedOperationException(ScannerPage::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScannerFilterFragmentArgs {
      // The class loader is set before reading so the stored page can be rebuilt with this app's
      // classes.
      bundle.classLoader = ScannerFilterFragmentArgs::class.java.classLoader
      val __page : ScannerPage?
      if (bundle.containsKey("page")) {
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
            Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          // Bundle.get returns an untyped object, so a value of some other type under "page" fails
          // at this cast.
          __page = bundle.get("page") as ScannerPage?
        } else {
          throw UnsupportedOperationException(ScannerPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected separately from a missing key.
        if (__page == null) {
          throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
      }
      return ScannerFilterFragmentArgs(__page)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScannerFilterFragmentArgs {
      val __page : ScannerPage?
      if (savedStateHandle.contains("page")) {
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
            Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          // The typed get applies the same interface check as fromBundle, but reads the stored
          // object directly.
          __page = savedStateHandle.get<ScannerPage?>("page")
        } else {
          throw UnsupportedOperationException(ScannerPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__page == null) {
          throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value")
        }
      } else {
        // There is no default value, so a handle without "page" cannot produce arguments.
        throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
      }
      return ScannerFilterFragmentArgs(__page)
    }
  }
}
