package com.android.ilovepdf.presentation.viewmodel

private suspend fun FilesViewModelImpl.shareFiles(list: List<String>) {
    // Selection mode ends before the share action is emitted, so the list returns unselected.
    currentState = currentState.copy(
        isSelectionMode = false,
        isAllSelected = false,
        processLoading = null,
        downloadProgress = null
    )
    postViewState()

    emitAction(
        FilesViewModel.Action.ShareFiles(list)
    )
}
