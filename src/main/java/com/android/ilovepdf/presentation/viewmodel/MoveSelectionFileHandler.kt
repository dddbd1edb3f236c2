package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId

/**
 * Adapts moveFiles to a (FileId) -> Unit callback bound to receiver.
 */
internal class MoveSelectionFileHandler(private val receiver: FilesViewModelImpl) : (FileId) -> Unit {
    override fun invoke(targetPath: FileId) = receiver.moveFiles(targetPath)
}
