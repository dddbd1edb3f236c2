/*
 * Handles download failures when opening a file by clearing the current dialog and republishing
 * the view state.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.utils.file_manager.FileDownloadError

private class GetAndOpenFileErrorHandler(
    private val viewModel: FilesViewModelImpl,
) : suspend (List<FileDownloadError>) -> Unit {
    override suspend fun invoke(errors: List<FileDownloadError>) {
        // This must precede postViewState to be published.
        viewModel.currentState = viewModel.currentState.copy(currentDialog = null)
        viewModel.postViewState()
    }
}
