/*
 * Builds the NavDirections objects for the main navigation graph's global actions, each pairing an
 * action id with a Bundle of arguments. Callers go through the companion factory functions. Three
 * actions carry arguments through private data classes whose arguments getter builds a Bundle on
 * each read. The rest use ActionOnlyNavDirections with no arguments. The Bundle keys are the
 * strings a receiving destination reads each value by.
 */
package com.android.ilovepdf

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only its companion functions are
 * used.
 */
class MainNavGraphDirections private constructor() {
  private data class ActionOpenToolsFragment(
    val showNewFeature: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_open_tools_fragment

    /**
     * A new Bundle is built on every access, so changing one returned Bundle does not affect later
     * reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("showNewFeature", this.showNewFeature)
        return result
      }
  }

  private data class ActionOpenFilesContainerFragment(
    val path: String? = null,
    val fromSearch: Boolean = false,
    val pathToHighLight: String? = null,
    val usedTool: Tools? = null,
    val pdfCreated: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_open_files_container_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Nullable strings are still put, so a null path leaves the "path" key present with a null
        // value.
        result.putString("path", this.path)
        result.putBoolean("fromSearch", this.fromSearch)
        result.putString("pathToHighLight", this.pathToHighLight)
        // The runtime check on Tools picks Parcelable first, then Serializable. If Tools is
        // neither, "usedTool" is left out of the Bundle entirely. A null usedTool is still stored
        // under whichever branch applies.
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putParcelable("usedTool", this.usedTool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putSerializable("usedTool", this.usedTool as Serializable?)
        }
        result.putBoolean("pdfCreated", this.pdfCreated)
        return result
      }
  }

  private data class ActionOpenFilesLanding(
    val path: String? = null,
    val pathToHighLight: String? = null,
    val usedTool: Tools? = null,
    val pdfCreated: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_open_files_landing

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        result.putString("pathToHighLight", this.pathToHighLight)
        // This is the same Parcelable-then-Serializable choice as the files container action, with
        // the same omission when neither applies.
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putParcelable("usedTool", this.usedTool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putSerializable("usedTool", this.usedTool as Serializable?)
        }
        result.putBoolean("pdfCreated", this.pdfCreated)
        return result
      }
  }

  /**
   * Every argument has a default. For example, actionOpenFilesLanding() yields null path, null
   * pathToHighLight, null usedTool and pdfCreated false.
   */
  public companion object {
    public fun actionOpenToolsFragment(showNewFeature: Boolean = false): NavDirections =
        ActionOpenToolsFragment(showNewFeature)

    public fun actionOpenFilesContainerFragment(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = ActionOpenFilesContainerFragment(path, fromSearch, pathToHighLight, usedTool,
        pdfCreated)

    public fun actionOpenFilesLanding(
      path: String? = null,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false,
    ): NavDirections = ActionOpenFilesLanding(path, pathToHighLight, usedTool, pdfCreated)

    /**
     * The remaining actions carry only an action id.
     */
    public fun actionOpenSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_open_settings_fragment)

    public fun actionOpenScannerLandingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_open_scanner_landing_fragment)

    public fun actionOpenCloudFilesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_open_cloud_files_fragment)

    public fun actionOpenHome(): NavDirections = ActionOnlyNavDirections(R.id.action_open_home)
  }
}
