/*
 * Lists the exits from the scanner camera screen: to border detection carrying a ScannerPage, or
 * to scanned documents through the graph-wide action.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.CompanionScannerNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

class CompanionScannerCameraFragmentDirections private constructor() {
  /**
   * Pairs the goToBorderDetection action id with its page and is exposed only through
   * goToBorderDetection as NavDirections.
   */
  private data class GoToBorderDetection(
    public val page: ScannerPage
  ) : NavDirections {
    public override val actionId: Int = R.id.goToBorderDetection

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // The page is written under "page" on each read of arguments, as a Parcelable when
        // ScannerPage implements Parcelable and otherwise as a Serializable.
        val result = Bundle()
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
  }

  companion object {
    public fun goToBorderDetection(page: ScannerPage): NavDirections = GoToBorderDetection(page)

    public fun goToScannedDocs(): NavDirections =
        CompanionScannerNavGraphDirections.goToScannedDocs()
  }
}
