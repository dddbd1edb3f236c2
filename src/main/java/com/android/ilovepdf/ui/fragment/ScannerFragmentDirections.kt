/*
 * Builds the NavDirections values that a navigation controller follows when leaving the scanner
 * screen. One action, opening the scanner document screen, is defined here and packs its path into
 * a Bundle. Every other action passes its arguments through to MainNavGraphDirections unchanged.
 * The private constructor means callers use only the companion functions.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.android.ilovepdf.MainNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

class ScannerFragmentDirections private constructor() {
    private data class ActionOpenScannerDocumentFragment(
        val path: String
    ) : NavDirections {
        /**
         * Resource id of the navigation action that the controller looks up in the graph.
         */
        override val actionId: Int = R.id.action_open_scanner_document_fragment

        /**
         * A new Bundle is built on each read, with the path stored under the key "path"; the
         * destination must read it under that same key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("path", this.path)
                return result
            }
    }

    companion object {
        /**
         * The private data class is returned only as NavDirections. Two directions built with
         * equal paths compare equal.
         */
        fun actionOpenScannerDocumentFragment(path: String): NavDirections =
                ActionOpenScannerDocumentFragment(path)

        fun actionOpenToolsFragment(showNewFeature: Boolean = false):
                NavDirections = MainNavGraphDirections.actionOpenToolsFragment(showNewFeature)

        /**
         * The defaults here fill any arguments a caller leaves out, and each value is forwarded in
         * the same order.
         */
        fun actionOpenFilesContainerFragment(
            path: String? = null,
            fromSearch: Boolean = false,
            pathToHighLight: String? = null,
            usedTool: Tools? = null,
            pdfCreated: Boolean = false
        ):
                NavDirections =
                MainNavGraphDirections.actionOpenFilesContainerFragment(
                        path,
                        fromSearch,
                        pathToHighLight,
                        usedTool,
                        pdfCreated
                )

        /**
         * Same forwarding as the files container action, but it has no fromSearch flag.
         */
        fun actionOpenFilesLanding(
            path: String? = null,
            pathToHighLight: String? = null,
            usedTool: Tools? = null,
            pdfCreated: Boolean = false
        ):
                NavDirections = MainNavGraphDirections.actionOpenFilesLanding(
                path,
                pathToHighLight,
                usedTool,
                pdfCreated
        )

        fun actionOpenSettingsFragment(): NavDirections =
        MainNavGraphDirections.actionOpenSettingsFragment()

        fun actionOpenScannerLandingFragment(): NavDirections =
                MainNavGraphDirections.actionOpenScannerLandingFragment()

        fun actionOpenCloudFilesFragment(): NavDirections =
                MainNavGraphDirections.actionOpenCloudFilesFragment()

        fun actionOpenHome(): NavDirections = MainNavGraphDirections.actionOpenHome()
    }
}
