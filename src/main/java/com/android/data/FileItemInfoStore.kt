/*
 * Keeps per-file metadata keyed by FileId and returns null when nothing is stored. Callers report
 * renames and moves with the old and new ids so that stored records follow the file.
 */
package com.android.data

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem

interface FileItemInfoStore {
    suspend fun storeFileInfo(fileItem: FileItem)
    suspend fun getStoredFileItem(fileId: FileId): FileItem?
    suspend fun getFileByPath(path: String): FileItem?
    suspend fun getFileColor(fileId: FileId): String?
    suspend fun onRename(oldFileId: FileId, newFileId: FileId, newName: String)
    suspend fun onMoved(oldFileId: FileId, newFileId: FileId)
}
