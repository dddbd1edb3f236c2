/*
 * Defines a thumbnail strip view model contract: paths go in, selection and removal change the
 * strip, and its state comes out as one StateFlow.
 */
package com.android.ilovepdf.presentation.viewmodel.imageViewer

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider.ThumbnailSliderEvent
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider.ThumbnailSliderUiState

import kotlinx.coroutines.flow.StateFlow

abstract class ThumbnailSliderViewModel : ViewModel() {

    abstract val uiState: StateFlow<ThumbnailSliderUiState>

    /** Replace the full thumbnail list. */
    abstract fun setThumbnails(thumbnails: List<String>)

    /**
     * Selection is by position in the list, while removal is by path.
     */
    abstract fun selectThumbnail(index: Int)

    abstract fun removeThumbnail(path: String)

    abstract fun onEvent(event: ThumbnailSliderEvent)
}
