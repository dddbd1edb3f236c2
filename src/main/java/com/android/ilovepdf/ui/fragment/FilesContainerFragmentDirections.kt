/*
 * Lists the global navigation actions reachable from FilesContainerFragment; none are local. Each
 * function passes its parameters straight through to MainNavGraphDirections and returns the
 * NavDirections it builds.
 */
package com.android.ilovepdf.ui.fragment

import androidx.navigation.NavDirections

import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.presentation.tools.Tools

/**
 * With a private constructor and only companion members, this type acts as a namespace and is
 * never instantiated.
 */
class FilesContainerFragmentDirections private constructor() {
  companion object {
    fun actionOpenToolsFragment(
      showNewFeature: Boolean = false
    ): NavDirections = MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

    /**
     * Every parameter is optional; leaving them all out sends null for path, pathToHighLight and
     * usedTool, and false for fromSearch and pdfCreated.
     */
    fun actionOpenFilesContainerFragment(
      path: String? = null,
      fromSearch: Boolean = false,
      pathToHighLight: String? = null,
      usedTool: Tools? = null,
      pdfCreated: Boolean = false
    ): NavDirections = MainNavGraphDirections.actionOpenFilesContainerFragment(path, fromSearch,
        pathToHighLight, usedTool, pdfCreated)

    /**
     * This takes the same arguments as the container action except for fromSearch.
     */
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
