/*
 * After folder-with-selection changes are accepted, emits a snackbar showing the folder name;
 * nothing is pushed to the undo stack and the snackbar has no action.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel.Action

suspend fun FilesViewModelImpl.onAcceptFolderWithSelectionChanges(
    name: String,
    upserted: List<FileManagerChanges.Upsert>,
    removed: List<FileManagerChanges.Removed>
) {
    _actionFlow.emit(
        Action.ShowSnackBar(
            textRes = R.string.feedback_folder_with_selection,
            arg = name
        )
    )
}
