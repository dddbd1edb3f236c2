/*
 * Holds the scanner camera screen's three navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. When either source is read and a key is
 * absent, documentId and externalPath become null and newDocument becomes true. These match the
 * constructor defaults, so an empty source gives the same result as a no-argument instance.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ScannerCameraFragmentArgs(
  val documentId: String? = null,
  val externalPath: String? = null,
  val newDocument: Boolean = true
) : NavArgs {
  /**
   * putString also stores a null under its key, so after a round trip containsKey is true for both
   * strings and fromBundle reads back null for them.
   */
  fun toBundle(): Bundle = Bundle().apply {
    putString("documentId", this@ScannerCameraFragmentArgs.documentId)
    putString("externalPath", this@ScannerCameraFragmentArgs.externalPath)
    putBoolean("newDocument", this@ScannerCameraFragmentArgs.newDocument)
  }

  fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
    set("documentId", this@ScannerCameraFragmentArgs.documentId)
    set("externalPath", this@ScannerCameraFragmentArgs.externalPath)
    set("newDocument", this@ScannerCameraFragmentArgs.newDocument)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScannerCameraFragmentArgs {
      bundle.setClassLoader(ScannerCameraFragmentArgs::class.java.classLoader)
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
      val __newDocument : Boolean
      // A Bundle cannot hold a null boolean, so only a missing key reaches the default of true.
      if (bundle.containsKey("newDocument")) {
        __newDocument = bundle.getBoolean("newDocument")
      } else {
        __newDocument = true
      }
      return ScannerCameraFragmentArgs(__documentId, __externalPath, __newDocument)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScannerCameraFragmentArgs {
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
      // The type is nullable because a SavedStateHandle can hold an explicit null under the key.
      // That case throws below, while a missing key falls back to true.
      val __newDocument : Boolean?
      if (savedStateHandle.contains("newDocument")) {
        __newDocument = savedStateHandle["newDocument"]
        if (__newDocument == null) {
          throw IllegalArgumentException("Argument \"newDocument\" of type boolean does not support null values")
        }
      } else {
        __newDocument = true
      }
      return ScannerCameraFragmentArgs(__documentId, __externalPath, __newDocument)
    }
  }
}
