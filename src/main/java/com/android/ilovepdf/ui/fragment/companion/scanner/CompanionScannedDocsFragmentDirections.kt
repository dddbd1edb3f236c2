/*
 * Lists the exits from the scanned documents screen: the goToCamera action with no arguments for
 * scanning another page, and the graph-wide action to scanned documents.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.CompanionScannerNavGraphDirections
import com.android.ilovepdf.R

class CompanionScannedDocsFragmentDirections private constructor() {
  companion object {
    public fun goToCamera(): NavDirections = ActionOnlyNavDirections(R.id.goToCamera)

    public fun goToScannedDocs(): NavDirections =
        CompanionScannerNavGraphDirections.goToScannedDocs()
  }
}
