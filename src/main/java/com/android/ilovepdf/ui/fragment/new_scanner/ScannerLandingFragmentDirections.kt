package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import androidx.navigation.NavDirections
import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

/**
 * A class that provides the navigation directions for the `ScannerLandingFragment` fragment.
 *
 * This class contains static methods for navigating from the `ScannerLandingFragment`
 * to other destinations in the navigation graph. It includes actions for:
 * - Opening a scanned document.
 * - Opening tools fragment.
 * - Navigating to settings, files, cloud files, and the home screen.
 *
 * Use these methods to handle transitions from `ScannerLandingFragment` to other fragments.
 */
public class ScannerLandingFragmentDirections private constructor() {
  /**
   * This class is private, so callers can obtain it only through
   * actionOpenScannerDocumentFragment, typed as NavDirections. As a data class, two instances with
   * the same documentId are equal.
   */
  private
      data class ActionOpenScannerDocumentFragment(
    public val documentId: String,
  ) : NavDirections {
    /**
     * The action id must be defined from this destination in the navigation graph. Navigating with
     * it from another destination fails to resolve.
     */
    public override val actionId: Int =
        R.id.action_open_scanner_document_fragment

    /**
     * A new Bundle is built on every read of this property. The "documentId" key must match the
     * key ScannerDocumentDetailFragmentArgs.fromBundle reads. If the keys differ, the detail
     * screen throws because the argument is missing.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("documentId", this.documentId)
        return result
      }
  }

  /**
   * Only actionOpenScannerDocumentFragment is specific to this screen. Every other method forwards
   * to MainNavGraphDirections and has the same defaults as the global action.
   */
  public companion object {
    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenScannerDocumentFragment(documentId: String): NavDirections =
        ActionOpenScannerDocumentFragment(documentId)

    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenToolsFragment(showNewFeature: Boolean = false): NavDirections =
        MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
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
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenFilesLanding(
      path: String? = null,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = MainNavGraphDirections.actionOpenFilesLanding(path, pathToHighLight,
        usedTool, pdfCreated)

    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenSettingsFragment(): NavDirections =
        MainNavGraphDirections.actionOpenSettingsFragment()

    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenScannerLandingFragment(): NavDirections =
        MainNavGraphDirections.actionOpenScannerLandingFragment()

    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenCloudFilesFragment(): NavDirections =
        MainNavGraphDirections.actionOpenCloudFilesFragment()

    /**
 * Represents navigation actions from the [ScannerLandingFragment] destination.
 */
    public fun actionOpenHome(): NavDirections = MainNavGraphDirections.actionOpenHome()
  }
}
