package com.android.ilovepdf.ui.fragment.new_scanner

import androidx.navigation.NavDirections
import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.presentation.tools.Tools

/**
 * A class representing navigation directions for the [ScannerDocumentDetailFragment] destination.
 */
public class ScannerDocumentDetailFragmentDirections private constructor() {
  /**
   * Every action here forwards to a global action in MainNavGraphDirections, so parameter order
   * and defaults follow those calls. This destination declares no action or arguments of its own.
   * Changing a global action's signature changes these methods too. Callers that omit every
   * optional argument get nulls and false, exactly as the global action defines.
   */
  public companion object {
    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenToolsFragment(showNewFeature: Boolean = false): NavDirections =
        MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenFilesContainerFragment(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = MainNavGraphDirections.actionOpenFilesContainerFragment(path,
        fromSearch, pathToHighLight, usedTool, pdfCreated)

    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenFilesLanding(
      path: String? = null,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = MainNavGraphDirections.actionOpenFilesLanding(path, pathToHighLight,
        usedTool, pdfCreated)

    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenSettingsFragment(): NavDirections =
        MainNavGraphDirections.actionOpenSettingsFragment()

    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenScannerLandingFragment(): NavDirections =
        MainNavGraphDirections.actionOpenScannerLandingFragment()

    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenCloudFilesFragment(): NavDirections =
        MainNavGraphDirections.actionOpenCloudFilesFragment()

    /**
 * Represents navigation actions from the [ScannerDocumentDetailFragment] destination.
 */
    public fun actionOpenHome(): NavDirections = MainNavGraphDirections.actionOpenHome()
  }
}
