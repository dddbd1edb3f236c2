/*
 * Supplies the navigation requests available from the settings screen. Only
 * actionOpenRestorePurchases is local to this screen. The rest forward their parameters unchanged
 * to MainNavGraphDirections, so their ids and argument keys are defined there.
 */
package com.android.ilovepdf.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

/**
 * This class is never instantiated, and all of its functions live in the companion object.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, so the destination receives an empty
     * argument Bundle.
     */
    public fun actionOpenRestorePurchases(): NavDirections =
        ActionOnlyNavDirections(R.id.action_open_restore_purchases)

    public fun actionOpenToolsFragment(showNewFeature: Boolean = false): NavDirections =
      MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

    /**
     * The defaults are null paths, a null tool and both flags false, so callers may pass only the
     * values they need.
     */
    public fun actionOpenFilesContainerFragment(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = MainNavGraphDirections.actionOpenFilesContainerFragment(path, fromSearch,
        pathToHighLight, usedTool, pdfCreated)

    public fun actionOpenFilesLanding(
      path: String? = null,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = MainNavGraphDirections.actionOpenFilesLanding(path, pathToHighLight, usedTool,
        pdfCreated)

    public fun actionOpenSettingsFragment(): NavDirections =
      MainNavGraphDirections.actionOpenSettingsFragment()

    public fun actionOpenScannerLandingFragment(): NavDirections =
      MainNavGraphDirections.actionOpenScannerLandingFragment()

    public fun actionOpenCloudFilesFragment(): NavDirections =
      MainNavGraphDirections.actionOpenCloudFilesFragment()

    public fun actionOpenHome(): NavDirections = MainNavGraphDirections.actionOpenHome()
  }
}
