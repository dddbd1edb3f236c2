/*
 * Builds the navigation action from the scanner camera screen to border detection. The action
 * carries a document id, an external path, an optional page and three flags in its argument
 * Bundle. Callers get it only through the companion factory. The private data class keeps the
 * values and writes them under fixed string keys each time arguments is read.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

class ScannerCameraFragmentDirections private constructor() {
  private data class ActionScannerCameraFragmentToScannerBorderDetection(
    val documentId: String? = null,
    val externalPath: String? = null,
    val page: ScannerPage? = null,
    val fromCamera: Boolean = false,
    val fromPageEnhancement: Boolean = false,
    val newDocument: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_scannerCameraFragment_to_scannerBorderDetection

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("documentId", this.documentId)
        result.putString("externalPath", this.externalPath)
        // The page is stored as a Parcelable if ScannerPage implements Parcelable, otherwise as a
        // Serializable. If it implements neither, the "page" key is left out. A null page is still
        // written under the key.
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

  companion object {
    fun actionScannerCameraFragmentToScannerBorderDetection(
      documentId: String? = null,
      externalPath: String? = null,
      page: ScannerPage? = null,
      fromCamera: Boolean = false,
      fromPageEnhancement: Boolean = false,
      newDocument: Boolean = true
    ): NavDirections = ActionScannerCameraFragmentToScannerBorderDetection(documentId,
        externalPath, page, fromCamera, fromPageEnhancement, newDocument)
  }
}
