/*
 * Persists a file as favourite through the use case, then flags the matching listed entries and
 * publishes the new state.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileItem

internal class AddFavoriteTask(
    private val viewModel: FilesViewModelImpl,
    private val itemFile: FileItem
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.addFavoriteUseCase.execute(itemFile.id)
        viewModel.currentState = viewModel.currentState.copy(
            files = viewModel.currentState.files.map {
                // Matches on providerFileId only, so every listed entry sharing that id is
                // flagged.
                if (itemFile.id.providerFileId == it.id.providerFileId) {
                    it.copy(state = it.state.copy(isFavorite = true))
                } else it.copy()
            },
            contextualFiles = null
        )
        viewModel.postViewState()
    }
}
