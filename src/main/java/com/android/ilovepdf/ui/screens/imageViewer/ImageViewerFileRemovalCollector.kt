/*
 * Reacts to each removed file by dropping its path from the shared image list and the thumbnail
 * slider. It then leaves the viewer if nothing remains, or moves the pager and the view model's
 * current file to the neighbouring image.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerEvent
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModel
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ThumbnailSliderViewModel
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.ZoomablePagerState

import kotlinx.coroutines.flow.FlowCollector

internal class ImageViewerFileRemovalCollector(
    private val images: SnapshotStateList<String>,
    private val thumbnailViewModel: ThumbnailSliderViewModel,
    private val onGoBack: () -> Unit,
    private val imageViewerState: ZoomablePagerState,
    private val viewModel: ImageViewerViewModel
) : FlowCollector<FileModel> {
    override suspend fun emit(model: FileModel) {
        val removedPath = normalizeImagePath(model.path)
        // Both sides are normalized so differently written forms of one path still match, and only
        // the first match is removed.
        val removedIndex = images.indexOfFirst { normalizeImagePath(it) == removedPath }
        // A path not found in the list is ignored, leaving the pager and thumbnails untouched.
        if (removedIndex == -1) return

        images.removeAt(removedIndex)
        thumbnailViewModel.removeThumbnail(removedPath)

        if (images.isEmpty()) {
            onGoBack()
            return
        }

        // Keeps the same slot, clamped to the new last page: removing index 4 of 5 images leaves
        // 4, so the target becomes 3.
        val targetIndex = removedIndex.coerceAtMost(images.size - 1)
        imageViewerState.animateScrollToPage(targetIndex)
        convertPathToFileModelOrNull(images.getOrNull(targetIndex))?.let { fileModel ->
            viewModel.onEvent(
                ImageViewerEvent.UpdateCurrentFile(
                    fileModel,
                    false
                )
            )
        }
    }
}
