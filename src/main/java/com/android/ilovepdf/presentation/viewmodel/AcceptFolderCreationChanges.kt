/*
 * Handles accepted folder-creation changes by pushing one undo entry that deletes every upserted
 * item, then emitting a snackbar whose undo action and folder-name argument let the user reverse
 * the creation.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.SnackBarAction

suspend fun FilesViewModelImpl.onAcceptFolderCreationChanges(
    name: String,
    upserted: List<FileManagerChanges.Upsert>
) {
    // All upserted ids go into a single DeleteFiles entry, so one undo removes them together; an
    // empty list still pushes an entry with no ids.
    undoStack.push(StackFileAction.DeleteFiles(upserted.map { it.item.id }))

    _actionFlow.emit(
        Action.ShowSnackBar(
            textRes = R.string.feedback_zip_with_selection,
            actionRes = R.string.undo_action,
            action = SnackBarAction.Undo,
            arg = name
        )
    )
}
