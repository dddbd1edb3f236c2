/*
 * Stops loading, closes the file popup, clears the contextual selection and publishes the updated
 * state.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.utils.file_manager.FileDownloadError

internal suspend fun FilesViewModelImpl.clearToolState(errors: List<FileDownloadError>) {
    currentState = currentState.copy(loading = false, filePopup = null, contextualFiles = null)
    postViewState()
}
