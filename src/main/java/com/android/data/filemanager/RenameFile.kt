/*
 * Renames a file within its parent directory and updates the stored entries and the parent
 * listing. The change is reported as a removal of the old path plus an upsert of the new one. A
 * false return from renameTo becomes Result.Error with an empty exception, and any thrown
 * exception becomes Result.Error too.
 */
package com.android.data.filemanager

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.data.models.DataResult
import java.io.File

internal suspend fun FilesManagerImpl.renameFile(
    filePath: String,
    newName: String,
): Result<List<FileManagerChanges>> {
    return try {
        val oldFile = File(filePath)

        val parentPath = oldFile.parent
        val newFile = fileNameUtils.getFileWithRightName(File(parentPath, newName))
        val isRenamed = oldFile.renameTo(newFile)
        if (!isRenamed) {
            return Result.Error(Exception())
        }

        val newPaths = listOf(oldFile.path)
        // The old path's stored entry is deleted before the renamed file is stored under the same
        // parent.
        deleteFilesFromStore(parentPath = parentPath!!, filesPath = newPaths)
        val renamedFile = mapFile(file = newFile)
        storeFiles(parentPath = parentPath, filesPath = listOf(renamedFile))
        val files = getFilesFromPath(path = parentPath)
        // Publishes the refreshed parent listing without suspending.
        channel.tryEmit(value = DataResult.Success(files))

        val removed = FileManagerChanges.Removed(FileId(providerFileId = filePath))
        val renamedFileItem = FileItem.fromPath(path = newFile.path)
        // The favorite flag is looked up by the old path, which carries it over to the renamed
        // item.
        renamedFileItem.state.isFavorite = isFavorite(path = filePath)
        val upsert = FileManagerChanges.Upsert(renamedFileItem)
        Result.Success(listOf(removed, upsert))
    } catch (exception: Exception) {
        Result.Error(exception = exception)
    }
}
