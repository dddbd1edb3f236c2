/*
 * Removes the favorite through the use case first, then unmarks it in the local file list and
 * publishes that list with loading off.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileState

internal suspend fun FilesViewModelImpl.removeFavorite(itemFile: FileItem) {
    removeFavoriteUseCase.execute(itemFile.id)

    val updatedFiles = currentState.files.map { file ->
        if (itemFile.id.providerFileId == file.id.providerFileId) {
            file.copy(state = file.state.copy(isFavorite = false))
        }
        else file.copy()
    }

    currentState = currentState.copy(files = updatedFiles, loading = false)
    postViewState()
}
