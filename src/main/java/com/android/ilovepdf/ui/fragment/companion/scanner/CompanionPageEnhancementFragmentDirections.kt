/*
 * Lists the three exits from the page enhancement screen: to filters with a page, back to the
 * camera with no arguments, and to scanned documents through the graph-wide action.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.CompanionScannerNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

class CompanionPageEnhancementFragmentDirections private constructor() {
  /**
   * Kept private, so callers get it only as NavDirections from goToFilters; the page travels as
   * its arguments.
   */
  private data class GoToFilters(
    public val page: ScannerPage
  ) : NavDirections {
    public override val actionId: Int = R.id.goToFilters

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A fresh Bundle is built on every read of arguments, with the page stored under "page" as
        // the filter screen's args expect.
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
    public fun goToFilters(page: ScannerPage): NavDirections = GoToFilters(page)

    public fun goToCamera(): NavDirections =
        ActionOnlyNavDirections(R.id.goToCamera)

    public fun goToScannedDocs(): NavDirections =
        CompanionScannerNavGraphDirections.goToScannedDocs()
  }
}
