package com.pspdfkit.ui.thumbnail

import com.pspdfkit.internal.t70

/**
 * Model for a single thumbnail item.
 *
 * @param pageIndex Index of the page
 * @param position Position of the thumbnail
 * @param bitmap The thumbnail bitmap, if any
 * @param isSelected Whether this thumbnail is currently selected
 * @param isRendering Whether this thumbnail is currently being rendered
 * @param absolutePositionX Optional absolute X position
 * @param absolutePositionY Optional absolute Y position
 */
data class ThumbnailItem(
    val pageIndex: Int,
    val position: t70,
    val bitmap: ThumbnailBitmap? = null,
    val isSelected: Boolean = false,
    val isRendering: Boolean = false,
    val absolutePositionX: Float? = null, // Optional absolute X position
    val absolutePositionY: Float? = null, // Optional absolute Y position
)
