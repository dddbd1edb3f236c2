package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId

/**
 * Adapts copyFiles to a (FileId) -> Unit callback bound to viewModel.
 */
internal class CopySelectionFileHandler(private val viewModel: FilesViewModelImpl) : (FileId) -> Unit {
    override fun invoke(targetPath: FileId) = viewModel.copyFiles(targetPath)
}
