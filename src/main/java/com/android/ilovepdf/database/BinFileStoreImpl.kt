/*
 * Records files moved into a bin folder as BinFileDBModel rows and returns them as data-layer
 * models, passing all SQL to BinFilesDao. storeFile turns each original path into targetPath plus
 * its file name. queryFiles maps each list the DAO's Flow emits. Deletes match on currentPath, so
 * callers pass bin paths, not origin paths.
 */
package com.android.ilovepdf.database

import com.android.data.BinFileStore
import com.android.data.models.BinFileDataModel
import com.android.ilovepdf.database.models.BinFileDBModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BinFileStoreImpl(private val binFilesDao: BinFilesDao) : BinFileStore {
    override suspend fun storeFile(
        filePaths: List<String>,
        targetPath: String,
        isFolder: Boolean
    ) {
        // No dispatcher switch here, so the DAO's blocking insert runs on the caller's context.
        binFilesDao.storeFile(mapPathsToFileDBModel(filePaths, targetPath, isFolder))
    }

    override suspend fun queryFiles(): Flow<List<BinFileDataModel>> {
        // The DAO returns a Flow without querying, so this switch covers only building it; rows
        // are read later, when the Flow is collected.
        return withContext(Dispatchers.IO) {
            val files = binFilesDao.queryFiles()
            files.map { mapFileDBModelToDataModel(it) }
        }
    }

    override suspend fun deleteFiles(filesToDelete: List<String>) {
        withContext(Dispatchers.IO) {
            binFilesDao.deleteFiles(filesToDelete)
        }
    }

    /**
     * Like storeFile, this runs the blocking delete on the caller's context.
     */
    override suspend fun deleteAllBinFiles() {
        binFilesDao.deleteAllFiles()
    }

    private fun mapPathsToFileDBModel(
        paths: List<String>, targetPath: String,
        isFolder: Boolean
    ): List<BinFileDBModel> {
        // Each row calls currentTimeMillis separately, so rows in one batch can differ by a few
        // milliseconds. Two origins with the same file name map to the same currentPath.
        return paths.map { oldPath ->
            val newName = getFileNameFromPath(oldPath)
            // Example: "/sdcard/Docs/a.pdf" with targetPath "/data/bin" gives "/data/bin/a.pdf".
            val newPath = "$targetPath/$newName"
            BinFileDBModel(
                currentPath = newPath,
                originPath = oldPath,
                movedDate = System.currentTimeMillis(),
                isFolder = isFolder
            )
        }
    }

    private fun getFileNameFromPath(filePath: String): String {
        // Returns the text after the last separator, so "/a/b/c.pdf" gives "c.pdf".
        return File(filePath).name
    }

    /**
     * Maps one whole emitted list, keeping the DAO's newest-first order.
     */
    fun mapFileDBModelToDataModel(fileDBModels: List<BinFileDBModel>): List<BinFileDataModel> {
        return fileDBModels.map {
            BinFileDataModel(
                currentPath = it.currentPath,
                originPath = it.originPath,
                movedDate = it.movedDate,
                isFolder = it.isFolder
            )
        }
    }
}
