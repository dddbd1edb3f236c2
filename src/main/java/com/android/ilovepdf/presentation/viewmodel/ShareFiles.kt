/*
 * Leaves selection mode, clears loading and dialog, publishes that state, and then emits an action
 * to share the given paths.
 */
package com.android.ilovepdf.presentation.viewmodel

internal suspend fun FilesViewModelImpl.shareFiles(list: List<String>) {
    currentState = currentState.copy(
        selectionMode = false,
        loading = false,
        currentDialog = null
    )
    postViewState()

    emitAction(
        FilesViewModel.Action.ShareFiles(list)
    )
}
