/*
 * Runs after a copy completes, emitting a snack bar that reports how many files were copied and
 * offers to go to the target folder.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.ilovepdf.R

internal class CopyFilesChangesHandler(
    private val viewModel: FilesViewModelImpl,
    private val targetPath: FileId
) : suspend (List<FileManagerChanges.Upsert>, List<FileManagerChanges.Removed>) -> Unit {
    override suspend operator fun invoke(
        upserts: List<FileManagerChanges.Upsert>,
        removed: List<FileManagerChanges.Removed>
    ) {
        viewModel._actionFlow.emit(
            FilesViewModel.Action.ShowSnackBar(
                R.plurals.feedback_files_copied,
                R.string.go_to_folder,
                FilesViewModel.SnackBarAction.GoTo(targetPath),
                true,
                pluralNumber = viewModel.currentState.contextualFiles?.size ?: 0
            )
        )
    }
}
