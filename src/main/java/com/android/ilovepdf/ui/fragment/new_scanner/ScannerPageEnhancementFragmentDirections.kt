/*
 * Builds navigation actions that lead from the scanner page enhancement screen to the camera,
 * border detection and filters screens. Each action is a NavDirections that the Navigation
 * component reads when navigating. Callers reach them only through the companion factory
 * functions. Each factory wraps its arguments in a private data class that pairs them with a fixed
 * action id. That class writes the arguments into a fresh Bundle under string keys each time it is
 * read.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class ScannerPageEnhancementFragmentDirections private constructor() {
  public companion object {
    public fun actionScannerPageEnhancementToScannerCameraFragment(
      documentId: String? = null,
      externalPath: String? = null,
      newDocument: Boolean = true,
    ): NavDirections = ActionScannerPageEnhancementToScannerCameraFragment(
        documentId, externalPath, newDocument)

    /**
     * This takes the same parameters as the gallery variant below and differs only in the action
     * id it ends up with.
     */
    public fun actionScannerPageEnhancementToScannerBorderDetection(
      documentId: String? = null,
      externalPath: String? = null,
      page: ScannerPage? = null,
      fromCamera: Boolean = false,
      fromPageEnhancement: Boolean = false,
      newDocument: Boolean = true,
    ): NavDirections = ActionScannerPageEnhancementToScannerBorderDetection(documentId,
        externalPath, page, fromCamera, fromPageEnhancement, newDocument)

    /**
     * Unlike the other actions, this one needs a non-null page, because its Bundle building throws
     * rather than skipping the page.
     */
    public fun actionScannerPageEnhancementToScannerFilters(page: ScannerPage): NavDirections =
        ActionScannerPageEnhancementToScannerFilters(page)

    public fun actionScannerPageEnhancementToScannerBorderDetectionFromGallery(
      documentId: String? = null,
      externalPath: String? = null,
      page: ScannerPage? = null,
      fromCamera: Boolean = false,
      fromPageEnhancement: Boolean = false,
      newDocument: Boolean = true,
    ): NavDirections = ActionScannerPageEnhancementToScannerBorderDetectionFromGallery(documentId,
        externalPath, page, fromCamera, fromPageEnhancement, newDocument)
  }

  /**
   * As a data class, two actions with equal arguments compare equal.
   */
  private data class ActionScannerPageEnhancementToScannerCameraFragment(
    public val documentId: String? = null,
    public val externalPath: String? = null,
    public val newDocument: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_scannerPageEnhancement_to_scannerCameraFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is made on every read, so later reads reflect no outside changes to it.
        // Null strings are stored as null values under their keys rather than left out.
        val result = Bundle()
        result.putString("documentId", this.documentId)
        result.putString("externalPath", this.externalPath)
        result.putBoolean("newDocument", this.newDocument)
        return result
      }
  }

  private data class ActionScannerPageEnhancementToScannerBorderDetection(
    public val documentId: String? = null,
    public val externalPath: String? = null,
    public val page: ScannerPage? = null,
    public val fromCamera: Boolean = false,
    public val fromPageEnhancement: Boolean = false,
    public val newDocument: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_scannerPageEnhancement_to_scannerBorderDetection

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("documentId", this.documentId)
        result.putString("externalPath", this.externalPath)
        // This checks the ScannerPage class, not the instance. The branch is therefore fixed for
        // every call, and a null page still goes in as a null value under "page".
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          // The nullable cast lets the default null page through without a cast failure.
          result.putParcelable("page", this.page as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          // If ScannerPage is neither Parcelable nor Serializable, neither branch runs and the
          // "page" key is simply absent.
          result.putSerializable("page", this.page as Serializable?)
        }
        result.putBoolean("fromCamera", this.fromCamera)
        result.putBoolean("fromPageEnhancement", this.fromPageEnhancement)
        result.putBoolean("newDocument", this.newDocument)
        return result
      }
  }

  private data class ActionScannerPageEnhancementToScannerFilters(
    public val page: ScannerPage,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_scannerPageEnhancement_to_scannerFilters

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          result.putParcelable("page", this.page as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
          result.putSerializable("page", this.page as Serializable)
        } else {
          // This fails only when arguments is read, not when the action is created. The error
          // names the ScannerPage class.
          throw UnsupportedOperationException(ScannerPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionScannerPageEnhancementToScannerBorderDetectionFromGallery(
    public val documentId: String? = null,
    public val externalPath: String? = null,
    public val page: ScannerPage? = null,
    public val fromCamera: Boolean = false,
    public val fromPageEnhancement: Boolean = false,
    public val newDocument: Boolean = true,
  ) : NavDirections {
    /**
     * The fields and Bundle keys match the camera-path border detection action, so only this id
     * separates the gallery route.
     */
    public override val actionId: Int =
        R.id.action_scannerPageEnhancement_to_scannerBorderDetection_from_gallery

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("documentId", this.documentId)
        result.putString("externalPath", this.externalPath)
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
  }
}
