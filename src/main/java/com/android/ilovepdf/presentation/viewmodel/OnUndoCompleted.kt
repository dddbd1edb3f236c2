/*
 * Only clears the loading flag and publishes the view state; every other field is copied over
 * unchanged.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.models.FileManagerChanges

private suspend fun FilesViewModelImpl.onUndoCompleted(
    upserts: List<FileManagerChanges.Upsert>,
    removed: List<FileManagerChanges.Removed>
) {
    currentState = currentState.copy(loading = false)
    postViewState()
}
