/*
 * Keeps the thumbnail slider's state, a list of path strings and a selected index, in one
 * StateFlow. Setting the list, selection events and removal each write a modified copy through
 * update. Scroll events leave the state untouched.
 */
package com.android.ilovepdf.presentation.viewmodel.imageViewer

import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider.ThumbnailSliderEvent
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider.ThumbnailSliderUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ThumbnailSliderViewModelImpl : ThumbnailSliderViewModel() {

    private val _uiState = MutableStateFlow(ThumbnailSliderUiState())
    /**
     * Read-only view of the same flow, so collectors receive each copied state but cannot write to
     * it.
     */
    override val uiState: StateFlow<ThumbnailSliderUiState> = _uiState

    /**
     * Replaces only the list; selectedIndex is kept as it was.
     */
    override fun setThumbnails(thumbnails: List<String>) {
        _uiState.update { it.copy(thumbnails = thumbnails) }
    }

    override fun onEvent(event: ThumbnailSliderEvent) {
        when (event) {
            is ThumbnailSliderEvent.OnSelectedIndexChanged -> selectThumbnail(event.index)
            ThumbnailSliderEvent.OnThumbnailScroll -> {
                // Scrolling does not change the state
            }
        }
    }

    override fun selectThumbnail(index: Int) {
        _uiState.update { it.copy(selectedIndex = index) }
    }

    override fun removeThumbnail(path: String) {
        // Edits a copy so the published list stays unchanged until the single update below.
        val currentThumbnails = _uiState.value.thumbnails.toMutableList()
        val index = currentThumbnails.indexOf(path)
        // A path that is not in the list changes nothing; indexOf finds only its first occurrence,
        // so only that one is removed.
        if (index != -1) {
            currentThumbnails.removeAt(index)
            // Adjust selected index if necessary
            val newSelectedIndex = if (currentThumbnails.isEmpty()) {
                -1
            } else if (index >= currentThumbnails.size) {
                // For example, removing c from [a,b,c] (index 2) leaves size 2, so the selection
                // moves to 1, the new last item; removing b instead keeps index 1, which now
                // points at c.
                currentThumbnails.size - 1
            } else {
                index
            }
            _uiState.update { it.copy(thumbnails = currentThumbnails, selectedIndex = newSelectedIndex) }
        }
    }
}
