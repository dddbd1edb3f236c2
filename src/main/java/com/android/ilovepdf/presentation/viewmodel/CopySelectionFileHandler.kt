package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId

/**
 * Adapts copyFiles to a (FileId) -> Unit callback bound to receiver.
 */
internal class CopySelectionFileHandler(private val receiver: FilesViewModelImpl) : (FileId) -> Unit {
    override fun invoke(targetPath: FileId) = receiver.copyFiles(targetPath)
}
