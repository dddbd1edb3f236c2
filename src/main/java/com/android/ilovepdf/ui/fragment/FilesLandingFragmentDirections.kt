/*
 * Builds NavDirections from FilesLandingFragment: one local action that carries five arguments,
 * four local actions without arguments, and global actions that forward to MainNavGraphDirections.
 * Each call returns a new object for a NavController to navigate with, and each action resolves to
 * a resource id from R.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

import java.io.Serializable

class FilesLandingFragmentDirections private constructor() {
  /**
   * Because this is a data class, two instances with equal arguments compare equal.
   */
  private data class OpenSystemFiles(
    val path: String? = null,
    val fromSearch: Boolean = false,
    val pathToHighLight: String? = null,
    val usedTool: Tools? = null,
    val pdfCreated: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.open_system_files

    /**
     * A new Bundle is built on each read, and every key is written even when its value is null, so
     * the receiving side finds the key present.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        result.putBoolean("fromSearch", this.fromSearch)
        result.putString("pathToHighLight", this.pathToHighLight)
        // Tools is checked at run time; if it implements neither interface, usedTool is omitted
        // from the bundle.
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
    /**
     * Only this local action carries arguments; with all defaults it sends a null path, highlight
     * and tool, and false for both flags.
     */
    fun openSystemFiles(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false
    ): NavDirections = OpenSystemFiles(path, fromSearch, pathToHighLight, usedTool, pdfCreated)

    /**
     * ActionOnlyNavDirections pairs the action id with an empty argument bundle.
     */
    fun openCloudFiles(): NavDirections = 
        ActionOnlyNavDirections(R.id.open_cloud_files)

    fun openCloudAccount(): NavDirections = 
        ActionOnlyNavDirections(R.id.open_cloud_account)

    fun openCloudDestination(): NavDirections = 
        ActionOnlyNavDirections(R.id.open_cloud_destination)

    fun openSites(): NavDirections = 
        ActionOnlyNavDirections(R.id.open_sites)

    /**
     * The functions from here on repeat the global actions, so those destinations can be reached
     * from this fragment under the same names.
     */
    fun actionOpenToolsFragment(
      showNewFeature: Boolean = false
    ): NavDirections = MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

    fun actionOpenFilesContainerFragment(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false
    ): NavDirections = MainNavGraphDirections.actionOpenFilesContainerFragment(path, fromSearch,
        pathToHighLight, usedTool, pdfCreated)

    fun actionOpenFilesLanding(
      path: String? = null,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false
    ): NavDirections = MainNavGraphDirections.actionOpenFilesLanding(path, pathToHighLight, usedTool,
        pdfCreated)

    fun actionOpenSettingsFragment(): NavDirections = 
        MainNavGraphDirections.actionOpenSettingsFragment()

    fun actionOpenScannerLandingFragment(): NavDirections = 
        MainNavGraphDirections.actionOpenScannerLandingFragment()

    fun actionOpenCloudFilesFragment(): NavDirections = 
        MainNavGraphDirections.actionOpenCloudFilesFragment()

    fun actionOpenHome(): NavDirections = MainNavGraphDirections.actionOpenHome()
  }
}
