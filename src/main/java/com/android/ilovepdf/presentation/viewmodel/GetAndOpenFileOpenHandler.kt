/*
 * After a download yields local paths, clears the dialog and posts state, then hands the file, now
 * pointing at the first path, to openOrShowPasswordDialog.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.LocalFileInfo

private class GetAndOpenFileOpenHandler(
    private val viewModel: FilesViewModelImpl,
    private val file: FileItem
) : suspend (List<String>) -> Unit {
    override suspend fun invoke(paths: List<String>) {
        viewModel.currentState = viewModel.currentState.copy(currentDialog = null)
        viewModel.postViewState()

        // An empty paths list makes first() throw.
        file.copy(localFileInfo = LocalFileInfo(paths.first())).let { viewModel.openOrShowPasswordDialog(it) }
    }
}
