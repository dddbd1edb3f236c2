/*
 * Lists the navigation requests available from the tools screen. Each function is a thin wrapper
 * that forwards its parameters unchanged to MainNavGraphDirections, so the ids and argument keys
 * are defined there.
 */
package com.android.ilovepdf.ui.fragment

import androidx.navigation.NavDirections
import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.presentation.tools.Tools

/**
 * This class is never instantiated, and callers use the companion functions.
 */
class ToolsFragmentDirections private constructor() {
  companion object {
    /**
     * Lets the tools screen navigate to itself, for example to reopen with showNewFeature set to
     * true.
     */
    public fun actionOpenToolsFragment(showNewFeature: Boolean = false): NavDirections =
      MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

    public fun actionOpenFilesContainerFragment(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = MainNavGraphDirections.actionOpenFilesContainerFragment(path, fromSearch,
        pathToHighLight, usedTool, pdfCreated)

    /**
     * Unlike actionOpenFilesContainerFragment, this action takes no fromSearch parameter.
     */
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
