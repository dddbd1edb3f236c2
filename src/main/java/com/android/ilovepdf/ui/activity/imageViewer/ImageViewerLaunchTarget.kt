/*
 * Lists the three outcomes of intent resolution: an unusable intent, a remote URL, or a path
 * string flagged by whether it came from another app.
 */
package com.android.ilovepdf.ui.activity.imageViewer

import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerConfig

internal sealed interface ImageViewerLaunchTarget {
    data object Invalid : ImageViewerLaunchTarget

    data class Url(
        val value: String,
        val viewerConfig: ImageViewerConfig
    ) : ImageViewerLaunchTarget

    data class Path(
        val value: String,
        val isExternalIntent: Boolean,
        val viewerConfig: ImageViewerConfig
    ) : ImageViewerLaunchTarget
}
