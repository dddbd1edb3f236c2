/*
 * Lists the actions an image viewer screen sends to its view model, from startup and file
 * switching to rename, delete, share, favorite and edit requests.
 */
package com.android.ilovepdf.presentation.viewmodel.imageViewer

import com.android.ilovepdf.presentation.models.FileModel

sealed interface ImageViewerEvent {

    data class UpdateCurrentFile(val file: FileModel, val storeOpened: Boolean) : ImageViewerEvent

    data class Init(val currentPath: String, val scanSiblingImages: Boolean = true) : ImageViewerEvent
    /**
     * The callback is held inside the event, so it takes part in data-class equality by reference.
     */
    data class NavigateToFolder(val onNavigate: (path: String, name: String) -> Unit) : ImageViewerEvent
    data class RenameRefresh(val newPath: String) : ImageViewerEvent
    data class DeleteFile(val targetBinPath: String, val fileToDelete: FileModel) : ImageViewerEvent
    data class ShareClicked(val file: FileModel) : ImageViewerEvent

    data object ToggleFavorite : ImageViewerEvent
    data object ImageEditClicked : ImageViewerEvent
    data object ImageInfoRenameClicked : ImageViewerEvent
    data object ImageInfoClicked : ImageViewerEvent
}
