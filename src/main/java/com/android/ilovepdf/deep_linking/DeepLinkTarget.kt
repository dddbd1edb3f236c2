/*
 * Places a deep link can point to; each object maps to one fixed path, and FileFolder carries a
 * folder id plus an optional highlight.
 */
package com.android.ilovepdf.deep_linking

sealed interface DeepLinkTarget {
    data object Home : DeepLinkTarget
    data object Tools : DeepLinkTarget
    data object Scanner : DeepLinkTarget
    data object FilesLanding : DeepLinkTarget
    data object Settings : DeepLinkTarget

    data class FileFolder(
        val fileId: String,
        val pathToHighlight: String?
    ) : DeepLinkTarget
}
