package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerConfig
import kotlinx.serialization.Serializable

/**
 * Image viewer route.
 *
 * @param fileProvider Provider the image is loaded from.
 * @param id Id of the image to show.
 * @param accountKey Optional account key.
 * @param viewerConfig Viewer configuration for the destination screen.
 */
@Serializable
data class ImageViewer(
    val fileProvider: String,
    val id: String,
    val accountKey: String? = null,
    val viewerConfig: ImageViewerConfig
): NavKey
