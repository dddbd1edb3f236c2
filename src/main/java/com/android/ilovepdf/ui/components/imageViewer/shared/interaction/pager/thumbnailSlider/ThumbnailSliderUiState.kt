/*
 * Holds the thumbnail image paths and the selected index; the defaults give an empty slider at
 * index 0.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider

data class ThumbnailSliderUiState(
    val thumbnails: List<String> = emptyList(),
    val selectedIndex: Int = 0,
)
