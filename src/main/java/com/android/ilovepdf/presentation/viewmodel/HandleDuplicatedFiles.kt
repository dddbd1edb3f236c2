/*
 * After files are duplicated, queues an undo that deletes the new copies and shows a pluralized
 * snackbar that offers that undo.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R

internal suspend fun FilesViewModelImpl.handleDuplicatedFiles(changes: List<FileManagerChanges.Upsert>) {
    // Ids of the upserted copies, so undo removes exactly those items.
    undoStack.push(StackFileAction.DeleteFiles(changes.map { it.item.id }))
    _actionFlow.emit(
        FilesViewModel.Action.ShowSnackBar(
            textRes = R.plurals.feedback_files_duplicated,
            actionRes = R.string.undo_action,
            action = FilesViewModel.SnackBarAction.Undo,
            isPlural = true,
            pluralNumber = changes.size
        )
    )
}
