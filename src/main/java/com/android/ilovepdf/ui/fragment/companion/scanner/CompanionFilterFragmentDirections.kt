/*
 * Offers the filter screen its only exit, reusing the graph-wide action that leads to the scanned
 * documents screen.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import androidx.navigation.NavDirections
import com.android.ilovepdf.CompanionScannerNavGraphDirections

class CompanionFilterFragmentDirections private constructor() {
  companion object {
    public fun goToScannedDocs(): NavDirections =
        CompanionScannerNavGraphDirections.goToScannedDocs()
  }
}
