/*
 * Clears the loading flag and any open dialog and publishes the result; every other view state
 * field is copied over unchanged.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.utils.file_manager.FileDownloadError

private suspend fun FilesViewModelImpl.onSharePressedErrors(
    errors: List<FileDownloadError>
) {
    currentState = currentState.copy(
        loading = false,
        currentDialog = null
    )
    postViewState()
}
