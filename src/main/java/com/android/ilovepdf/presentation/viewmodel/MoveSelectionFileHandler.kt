package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId

/**
 * Adapts moveFiles to a (FileId) -> Unit callback bound to viewModel.
 */
internal class MoveSelectionFileHandler(private val viewModel: FilesViewModelImpl) : (FileId) -> Unit {
    override fun invoke(targetPath: FileId) = viewModel.moveFiles(targetPath)
}
