package com.android.data

import com.android.data.models.BinFileDataModel
import kotlinx.coroutines.flow.Flow

/**
 * Remembers which files were moved to the bin and where they came from.
 */
interface BinFileStore {
    suspend fun storeFile(filePaths: List<String>, targetPath: String, isFolder: Boolean)
    suspend fun queryFiles(): Flow<List<BinFileDataModel>>
    /**
     * Matches on the path inside the bin.
     */
    suspend fun deleteFiles(filesToDelete: List<String>)
    suspend fun deleteAllBinFiles()
}
