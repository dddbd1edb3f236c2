package com.android.common.models

/**
 * Represents a scanned page, with its associated image paths and page number.
 *
 * @property id The ID of the scanned page.
 * @property parentId The ID of the parent to which this scanned page belongs.
 * @property originalImagePath The file path to the original image of the scanned page.
 * @property editedImagePath The file path to the edited image of the scanned page.
 * @property pageNumber The page number of the scanned page.
 */
data class ScannedPage(
    val id: String,
    val parentId: String,
    val originalImagePath: String,
    val editedImagePath: String,
    val pageNumber: Int
)
