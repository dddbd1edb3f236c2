/*
 * Sets which parts of an image viewer are turned on, and can be serialized with
 * kotlinx.serialization. The constructor rejects a thumbnail slider when sibling scanning is off.
 * The companion factories fileManager, external and singleImagePreview build fixed combinations
 * that all pass that check. custom hands its arguments straight to the constructor, so it can
 * throw.
 */
package com.android.ilovepdf.ui.components.imageViewer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ImageViewerConfig(
    val scanSiblingImages: Boolean,
    val showThumbnailSlider: Boolean,
    val showBottomBar: Boolean,
    val showInfoButton: Boolean = true
) {
    /**
     * True when the thumbnail slider or the bottom bar is shown, and false only when both are off.
     */
    val hasBottomChrome: Boolean
        get() = showThumbnailSlider || showBottomBar

    init {
        // Throws IllegalArgumentException when showThumbnailSlider is true and scanSiblingImages
        // is false; any other combination is accepted.
        require(!showThumbnailSlider || scanSiblingImages) {
            "Thumbnail slider requires sibling image scanning to be enabled."
        }
    }

    companion object {
        fun fileManager(): ImageViewerConfig = ImageViewerConfig(
            scanSiblingImages = true,
            showThumbnailSlider = true,
            showBottomBar = true,
            showInfoButton = true
        )


        fun external(): ImageViewerConfig = ImageViewerConfig(
            scanSiblingImages = false,
            showThumbnailSlider = false,
            showBottomBar = false,
            showInfoButton = true
        )

        fun singleImagePreview(
            showBottomBar: Boolean = true,
            showInfoButton: Boolean = true
        ): ImageViewerConfig {
            return ImageViewerConfig(
                scanSiblingImages = false,
                showThumbnailSlider = false,
                showBottomBar = showBottomBar,
                showInfoButton = showInfoButton
            )
        }

        fun custom(
            scanSiblingImages: Boolean,
            showThumbnailSlider: Boolean,
            showBottomBar: Boolean,
            showInfoButton: Boolean = true
        ): ImageViewerConfig {
            return ImageViewerConfig(
                scanSiblingImages = scanSiblingImages,
                showThumbnailSlider = showThumbnailSlider,
                showBottomBar = showBottomBar,
                showInfoButton = showInfoButton
            )
        }
    }
}
