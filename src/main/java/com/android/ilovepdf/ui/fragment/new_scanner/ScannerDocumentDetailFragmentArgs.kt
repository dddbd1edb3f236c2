package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * A class representing navigation arguments for the [ScannerDocumentDetailFragment] destination.
 *
 * This class holds the [documentId] that is passed when navigating to the document detail screen.
 *
 * @property documentId The unique identifier of the scanned document.
 */
data class ScannerDocumentDetailFragmentArgs(
  public val documentId: String,
) : NavArgs {
  /**
   * Creates a [Bundle] from this object, which can be used to pass arguments
   * when navigating using [Navigation] component's navigate methods.
   *
   * @return The [Bundle] of this [ScannerDocumentDetailFragmentArgs].
   */
  public fun toBundle(): Bundle {
    // The "documentId" key must match the key read in fromBundle and the argument name in the
    // navigation graph. Renaming only one side makes fromBundle throw as if the argument were
    // missing.
    val result = Bundle()
    result.putString("documentId", this.documentId)
    return result
  }

  /**
   * Creates a new SavedStateHandle from this object.
   *
   * @return A SavedStateHandle containing the given arguments.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same "documentId" key that fromSavedStateHandle checks, so a handle built here
    // reads back into an equal instance.
    result.set("documentId", this.documentId)
    return result
  }

  public companion object {
    /**
     * Creates a new instance of [ScannerDocumentDetailFragmentArgs] from an existing bundle.
     *
     * @param bundle A bundle containing navigation arguments.
     * @return A new [ScannerDocumentDetailFragmentArgs] with extracted values.
     *
     * @throws IllegalArgumentException If the required argument is missing or invalid.
     */
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): ScannerDocumentDetailFragmentArgs {
      // The class loader is set before any read, so unparcelling uses this class's loader rather
      // than the Bundle's default.
      bundle.setClassLoader(ScannerDocumentDetailFragmentArgs::class.java.classLoader)
      val __documentId : String?
      if (bundle.containsKey("documentId")) {
        __documentId = bundle.getString("documentId")
        // The key can be present and still give null, for example when it was put with a null
        // value or holds a non-String value. The non-null property cannot accept that, so this
        // throws.
        if (__documentId == null) {
          throw IllegalArgumentException("Argument \"documentId\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default value is declared, so a missing key fails here instead of falling back.
        throw IllegalArgumentException("Required argument \"documentId\" is missing and does not have an android:defaultValue")
      }
      return ScannerDocumentDetailFragmentArgs(__documentId)
    }

    /**
     * Creates a new instance of [ScannerDocumentDetailFragmentArgs] from a [SavedStateHandle].
     *
     * @param savedStateHandle A SavedStateHandle containing navigation arguments.
     * @return A new [ScannerDocumentDetailFragmentArgs] with retrieved values.
     *
     * @throws IllegalArgumentException If the required argument is missing or invalid.
     */
    @JvmStatic
    @JvmName("fromSavedStateHandle")
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ScannerDocumentDetailFragmentArgs {
      val __documentId : String?
      if (savedStateHandle.contains("documentId")) {
        // Same rules as fromBundle: a key that is present but holds null is rejected just like a
        // missing key.
        __documentId = savedStateHandle["documentId"]
        if (__documentId == null) {
          throw IllegalArgumentException("Argument \"documentId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"documentId\" is missing and does not have an android:defaultValue")
      }
      return ScannerDocumentDetailFragmentArgs(__documentId)
    }
  }
}
