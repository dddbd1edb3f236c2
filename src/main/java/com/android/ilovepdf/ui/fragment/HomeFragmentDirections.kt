/*
 * Builds navigation requests for leaving the home screen: each companion function returns a
 * NavDirections that pairs an action id with an argument Bundle for a NavController to follow. One
 * action, open_system_files, is defined here through a private data class whose arguments getter
 * packs five values under fixed keys. Every other function forwards its parameters unchanged to
 * MainNavGraphDirections.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

/**
 * The private constructor means no instance is ever made, so callers reach the factory functions
 * only through the companion object.
 */
class HomeFragmentDirections private constructor() {
  /**
   * Because this is a data class, two requests built with the same five values compare equal.
   */
  private data class OpenSystemFiles(
    val path: String? = null,
    val fromSearch: Boolean = false,
    val pathToHighLight: String? = null,
    val usedTool: Tools? = null,
    val pdfCreated: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.open_system_files

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, so changing a returned Bundle does not affect later
        // reads.
        val result = Bundle()
        result.putString("path", this.path)
        result.putBoolean("fromSearch", this.fromSearch)
        result.putString("pathToHighLight", this.pathToHighLight)
        // usedTool is written as a Parcelable if Tools implements Parcelable, and otherwise as a
        // Serializable; if Tools implements neither, no usedTool key is put at all. A null
        // usedTool is still stored under its key.
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putParcelable("usedTool", this.usedTool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putSerializable("usedTool", this.usedTool as Serializable?)
        }
        result.putBoolean("pdfCreated", this.pdfCreated)
        return result
      }
  }

  companion object {
    public fun openSystemFiles(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = OpenSystemFiles(path, fromSearch, pathToHighLight, usedTool, pdfCreated)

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
