/*
 * Handles accepted zip creation by pushing an undo entry that deletes the upserted items, then
 * showing a snackbar with an undo action and the zip name.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.SnackBarAction

suspend fun FilesViewModelImpl.onAcceptZipCreationChanges(
    zipName: String,
    upserted: List<FileManagerChanges.Upsert>
) {
    // Every upserted id, not only the zip itself, is queued for deletion when undo runs.
    undoStack.push(StackFileAction.DeleteFiles(upserted.map { it.item.id }))

    _actionFlow.emit(
        Action.ShowSnackBar(
            textRes = R.string.feedback_zip_with_selection,
            actionRes = R.string.undo_action,
            action = SnackBarAction.Undo,
            arg = zipName
        )
    )
}
