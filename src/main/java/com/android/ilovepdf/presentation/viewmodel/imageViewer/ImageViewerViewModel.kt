/*
 * Defines the image viewer view model contract: events enter through onEvent, the current file and
 * list leave through a StateFlow, and deletions through a separate Flow.
 */
package com.android.ilovepdf.presentation.viewmodel.imageViewer

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.FileModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ImageViewerViewModel : ViewModel() {
    abstract val stateFlow : StateFlow<ViewState>
    abstract val onFileDeleted : Flow<FileModel>
    abstract fun onEvent(event: ImageViewerEvent)
    /**
     * Downloads the image at [url] and passes the resulting [FileModel] to [onDownloaded].
     */
    abstract fun downloadImageAndSetup(url: String, onDownloaded: (FileModel) -> Unit)

    /**
     * Both fields start empty, so a null file means none is selected yet.
     */
    data class ViewState(
        val currentFile: FileModel? = null,
        val listFiles: List<FileModel> = emptyList()
    )


}
