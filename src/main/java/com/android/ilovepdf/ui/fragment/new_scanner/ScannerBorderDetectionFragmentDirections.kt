/*
 * Builds navigation directions from the border detection screen to the camera screen or to the
 * page enhancement screen. Each companion factory wraps its arguments in a private data class.
 * That class's actionId names the navigation action, and its arguments getter writes a fresh
 * Bundle on every read. The page enhancement route requires a non-null page, while every value on
 * the camera route is optional.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage

import java.io.Serializable

class ScannerBorderDetectionFragmentDirections private constructor() {
  private data class ActionScannerBorderDetectionToScannerCameraFragment(
    public val documentId: String? = null,
    public val externalPath: String? = null,
    public val newDocument: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_scannerBorderDetection_to_scannerCameraFragment

    /**
     * Recomputed on each access. Null strings are still written under their keys, so the receiving
     * side sees the keys as present.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("documentId", this.documentId)
        result.putString("externalPath", this.externalPath)
        result.putBoolean("newDocument", this.newDocument)
        return result
      }
  }

  private data class ActionScannerBorderDetectionToScannerPageEnhancement(
    public val page: ScannerPage,
    public val newDocument: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_scannerBorderDetection_to_scannerPageEnhancement

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Because page is required here, a ScannerPage that is neither Parcelable nor Serializable
        // throws instead of being skipped, unlike the args class's toBundle.
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          result.putParcelable("page", this.page as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          result.putSerializable("page", this.page as Serializable)
        } else {
          throw UnsupportedOperationException(ScannerPage::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("newDocument", this.newDocument)
        return result
      }
  }

  public companion object {
    public fun actionScannerBorderDetectionToScannerPageEnhancement(page: ScannerPage,
        newDocument: Boolean = true): NavDirections = ActionScannerBorderDetectionToScannerPageEnhancement(page, newDocument)

    public fun actionScannerBorderDetectionToScannerCameraFragment(
      documentId: String? = null,
      externalPath: String? = null,
      newDocument: Boolean = true,
    ): NavDirections = ActionScannerBorderDetectionToScannerCameraFragment(documentId, externalPath, newDocument)
  }
}
