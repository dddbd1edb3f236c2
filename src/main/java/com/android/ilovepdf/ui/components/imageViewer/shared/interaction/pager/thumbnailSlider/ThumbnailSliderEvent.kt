/*
 * Events from the thumbnail slider: a newly selected index, or a scroll of the thumbnails.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider

sealed interface ThumbnailSliderEvent {
    data class OnSelectedIndexChanged(val index: Int) : ThumbnailSliderEvent
    data object OnThumbnailScroll : ThumbnailSliderEvent
}
