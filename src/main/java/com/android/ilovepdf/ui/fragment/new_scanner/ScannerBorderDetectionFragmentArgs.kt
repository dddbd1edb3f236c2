/*
 * Holds the six navigation arguments for the border detection screen and converts them to and from
 * a Bundle or a SavedStateHandle. The toBundle and toSavedStateHandle methods write each field
 * under a fixed string key, and fromBundle and fromSavedStateHandle read the same keys back. On
 * read, a missing key falls back to the constructor default: null for the two strings and the
 * page, false for fromCamera and fromPageEnhancement, and true for newDocument. The page is stored
 * as Parcelable or Serializable, depending on which interface ScannerPage implements, so writers
 * and readers must agree on key names and on these type checks.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.android.ilovepdf.presentation.models.ScannerPage

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class ScannerBorderDetectionFragmentArgs(
  public val documentId: String? = null,
  public val externalPath: String? = null,
  public val page: ScannerPage? = null,
  public val fromCamera: Boolean = false,
  public val fromPageEnhancement: Boolean = false,
  public val newDocument: Boolean = true,
) : NavArgs {
  /**
   * Every string key is written even when its value is null, so a later containsKey check finds
   * the key and returns the stored null.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("documentId", this.documentId)
    result.putString("externalPath", this.externalPath)
    // Parcelable is checked first, so a ScannerPage that implements both interfaces is stored as
    // Parcelable. If it implements neither, no page key is written.
    if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.putParcelable("page", this.page as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.putSerializable("page", this.page as Serializable?)
    }
    result.putBoolean("fromCamera", this.fromCamera)
    result.putBoolean("fromPageEnhancement", this.fromPageEnhancement)
    result.putBoolean("newDocument", this.newDocument)
    return result
  }

  /**
   * Uses the same keys and the same page type checks as toBundle, so fromSavedStateHandle can read
   * the result back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("documentId", this.documentId)
    result.set("externalPath", this.externalPath)
    if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.set("page", this.page as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
      result.set("page", this.page as Serializable?)
    }
    result.set("fromCamera", this.fromCamera)
    result.set("fromPageEnhancement", this.fromPageEnhancement)
    result.set("newDocument", this.newDocument)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ScannerBorderDetectionFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any read, so the parcelled
      // page can be rebuilt with app classes visible.
      bundle.classLoader = ScannerBorderDetectionFragmentArgs::class.java.classLoader
      val __documentId : String?
      if (bundle.containsKey("documentId")) {
        __documentId = bundle.getString("documentId")
      } else {
        __documentId = null
      }
      val __externalPath : String?
      if (bundle.containsKey("externalPath")) {
        __externalPath = bundle.getString("externalPath")
      } else {
        __externalPath = null
      }
      val __page : ScannerPage?
      if (bundle.containsKey("page")) {
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
            Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          // bundle.get returns the stored object whether it was put as Parcelable or as
          // Serializable. The cast throws ClassCastException if the key holds some other type.
          __page = bundle.get("page") as ScannerPage?
        } else {
          // Reached only when a page key is present but ScannerPage implements neither interface,
          // so the value cannot be read back as a page.
          throw UnsupportedOperationException(ScannerPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __page = null
      }
      val __fromCamera : Boolean
      if (bundle.containsKey("fromCamera")) {
        __fromCamera = bundle.getBoolean("fromCamera")
      } else {
        __fromCamera = false
      }
      val __fromPageEnhancement : Boolean
      if (bundle.containsKey("fromPageEnhancement")) {
        __fromPageEnhancement = bundle.getBoolean("fromPageEnhancement")
      } else {
        __fromPageEnhancement = false
      }
      // newDocument defaults to true while the other two flags default to false. For example, an
      // empty Bundle yields fromCamera = false, fromPageEnhancement = false and newDocument =
      // true.
      val __newDocument : Boolean
      if (bundle.containsKey("newDocument")) {
        __newDocument = bundle.getBoolean("newDocument")
      } else {
        __newDocument = true
      }
      return ScannerBorderDetectionFragmentArgs(__documentId, __externalPath, __page, __fromCamera,
          __fromPageEnhancement, __newDocument)
    }

    /**
     * Unlike fromBundle, a boolean key that is present must hold a non-null value. For example, a
     * handle with fromCamera set to null throws IllegalArgumentException instead of falling back
     * to false.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ScannerBorderDetectionFragmentArgs {
      val __documentId : String?
      if (savedStateHandle.contains("documentId")) {
        __documentId = savedStateHandle["documentId"]
      } else {
        __documentId = null
      }
      val __externalPath : String?
      if (savedStateHandle.contains("externalPath")) {
        __externalPath = savedStateHandle["externalPath"]
      } else {
        __externalPath = null
      }
      val __page : ScannerPage?
      if (savedStateHandle.contains("page")) {
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
            Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          __page = savedStateHandle["page"]
        } else {
          throw UnsupportedOperationException(ScannerPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __page = null
      }
      // Declared nullable so that a stored null can be detected and rejected below. After that
      // check, the value is smart-cast to Boolean for the constructor call.
      val __fromCamera : Boolean?
      if (savedStateHandle.contains("fromCamera")) {
        __fromCamera = savedStateHandle["fromCamera"]
        if (__fromCamera == null) {
          throw IllegalArgumentException("Argument \"fromCamera\" of type boolean does not support null values")
        }
      } else {
        __fromCamera = false
      }
      val __fromPageEnhancement : Boolean?
      if (savedStateHandle.contains("fromPageEnhancement")) {
        __fromPageEnhancement = savedStateHandle["fromPageEnhancement"]
        if (__fromPageEnhancement == null) {
          throw IllegalArgumentException("Argument \"fromPageEnhancement\" of type boolean does not support null values")
        }
      } else {
        __fromPageEnhancement = false
      }
      val __newDocument : Boolean?
      if (savedStateHandle.contains("newDocument")) {
        __newDocument = savedStateHandle["newDocument"]
        if (__newDocument == null) {
          throw IllegalArgumentException("Argument \"newDocument\" of type boolean does not support null values")
        }
      } else {
        // An absent key yields true here, matching the constructor default and fromBundle.
        __newDocument = true
      }
      return ScannerBorderDetectionFragmentArgs(__documentId, __externalPath, __page, __fromCamera,
          __fromPageEnhancement, __newDocument)
    }
  }
}
