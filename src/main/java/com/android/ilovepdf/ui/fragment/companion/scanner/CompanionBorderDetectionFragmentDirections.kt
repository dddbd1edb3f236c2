/*
 * Gives the border-detection screen its navigation actions. One goes to page enhancement and
 * carries the scanned page; the other goes to the scanned-documents destination. Callers get a
 * NavDirections from the companion and pass it to navigation, which reads actionId and arguments.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.CompanionScannerNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

class CompanionBorderDetectionFragmentDirections private constructor() {
    private data class GoToPageEnhancement(
        val page: ScannerPage
    ) : NavDirections {
        override val actionId: Int = R.id.goToPageEnhancement

        override val arguments: Bundle
            get() {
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
        /**
         * The private data class is hidden behind this factory, so callers only ever see a
         * NavDirections.
         */
        fun goToPageEnhancement(page: ScannerPage): NavDirections = GoToPageEnhancement(page)

        /**
         * Hands off to the graph-level action, so this screen reuses that action instead of
         * defining its own id.
         */
        fun goToScannedDocs(): NavDirections =
            CompanionScannerNavGraphDirections.goToScannedDocs()
    }
}
