/*
 * Reads an Intent's data Uri and, when its scheme is ilovepdfapp and its path segments match one
 * of the shapes DeepLinkProvider builds, returns the back stack to show; anything else gives null.
 * Tab links yield a single top-level key, while a fileFolder link yields Home, then Files, then a
 * FileManager entry, so going back walks up through the tabs.
 */
package com.android.ilovepdf.deep_linking

import android.content.Intent

import androidx.navigation3.runtime.NavKey

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.extensions.matches
import com.android.ilovepdf.ui.navigation.FileManager
import com.android.ilovepdf.ui.navigation.Files
import com.android.ilovepdf.ui.navigation.Home
import com.android.ilovepdf.ui.navigation.Scanner
import com.android.ilovepdf.ui.navigation.Settings
import com.android.ilovepdf.ui.navigation.Tools
import com.android.ilovepdf.ui.navigation.TopLevelDestination

class DeepLinkResolverImpl : DeepLinkResolver {

    override fun resolve(intent: Intent?): List<NavKey>? {
        val uri = intent?.data ?: return null

        // Only the scheme is compared here; it must stay equal to DeepLinkProvider's scheme.
        if (uri.scheme != "ilovepdfapp") return null

        // ["fileFolder", "{id}"] or ["fileFolder", "{id}", "{highlight}"]
        if (uri.pathSegments.matches(listOf("fileFolder", "{id}")) ||
            (uri.pathSegments.matches(listOf("fileFolder", "{id}", "{highlight}")))
        ) {
            // Both matched shapes have at least two segments, so index 1 exists; fileFolder/42/x
            // gives fileId 42 and highlight x, while fileFolder/42 gives a null highlight.
            val fileId = uri.pathSegments[1]
            val pathToHighlight: String? = uri.pathSegments.getOrNull(2)
            return buildNavigationForFileManager(fileId, pathToHighlight)
        }

        // ["files_landing"]
        if (uri.pathSegments.matches(listOf("files_landing"))) {
            return buildNavigationForMainTabs(Files)
        }

        // ["home"]
        if (uri.pathSegments.matches(listOf("home"))) {
            return buildNavigationForMainTabs(Home)
        }

        // ["scanner"]
        if (uri.pathSegments.matches(listOf("scanner"))) {
            return buildNavigationForMainTabs(Scanner)
        }

        // ["settings"]
        if (uri.pathSegments.matches(listOf("settings"))) {
            return buildNavigationForMainTabs(Settings)
        }

        // ["tools"]
        if (uri.pathSegments.matches(listOf("tools"))) {
            return buildNavigationForMainTabs(Tools)
        }

        // A path matching none of the shapes above falls through to null.
        return null
    }

    private fun buildNavigationForMainTabs(destination: TopLevelDestination): List<NavKey> {
        return listOf(
            destination,
        )
    }

    /**
     * The folder is always opened under the local native file provider, whatever fileId names,
     * with null as the third FileManager argument.
     */
    private fun buildNavigationForFileManager(fileId: String, pathToHighlight: String?): List<NavKey> {
        return listOf(
            Home,
            Files,
            FileManager(
                FileId.nativeFileProvider(FileProvider.LOCAL),
                fileId,
                null,
                highlightFileId = pathToHighlight
            )
        )
    }
}
