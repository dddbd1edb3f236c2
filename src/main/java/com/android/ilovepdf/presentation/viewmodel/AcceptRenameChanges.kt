/*
 * After a rename is accepted, records an undo entry for the renamed item and shows a snackbar
 * offering undo.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileItem
import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.SnackBarAction

suspend fun FilesViewModelImpl.onAcceptRenameChanges(
    file: FileItem,
    upserted: List<FileManagerChanges.Upsert>
) {
    // Only the first upserted item is read, so an empty list throws IndexOutOfBoundsException; its
    // id is paired with file.name for the undo entry.
    undoStack.push(StackFileAction.RenameFile(upserted[0].item.id, file.name))

    _actionFlow.emit(
        Action.ShowSnackBar(
            R.string.feedback_file_renamed,
            R.string.undo_action,
            SnackBarAction.Undo
        )
    )
}
