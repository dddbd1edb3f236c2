/*
 * After files are moved, emits a plural snackbar whose action sends the user to targetPath.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.SnackBarAction

suspend fun FilesViewModelImpl.onMoveFilesChanges(
    targetPath: FileId,
    upserted: List<FileManagerChanges.Upsert>,
    removed: List<FileManagerChanges.Removed>,
) {
    // The count comes from currentState.contextualFiles rather than from upserted or removed;
    // three contextual files select the plural form for 3, and a null list gives 0.
    _actionFlow.emit(
        Action.ShowSnackBar(
            textRes = R.plurals.feedback_files_moved,
            actionRes = R.string.go_to_folder,
            action = SnackBarAction.GoTo(targetPath),
            isPlural = true,
            pluralNumber = currentState.contextualFiles?.size ?: 0
        )
    )
}
