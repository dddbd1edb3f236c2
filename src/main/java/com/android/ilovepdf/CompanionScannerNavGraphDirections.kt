/*
 * Provides one navigation action, to the scanned-documents destination, which carries no
 * arguments.
 */
package com.android.ilovepdf

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CompanionScannerNavGraphDirections private constructor() {
  public companion object {
    public fun goToScannedDocs(): NavDirections =
        ActionOnlyNavDirections(R.id.goToScannedDocs)
  }
}
