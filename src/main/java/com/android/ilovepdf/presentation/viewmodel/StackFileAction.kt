/*
 * Lists file operations as a sealed set, so an exhaustive when over it must handle moving, moving
 * from the bin, deleting and renaming.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileId

sealed class StackFileAction {
    data class MoveFiles(val from: FileId, val to: FileId, val paths: List<FileId>) : StackFileAction()
    data class MoveFilesFromBin(val from: FileId, val to: FileId, val paths: List<FileId>) : StackFileAction()
    data class DeleteFiles(val fileIds: List<FileId>) : StackFileAction()
    data class RenameFile(val fileId: FileId, val name: String) : StackFileAction()
}
