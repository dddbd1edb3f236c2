/*
 * Declares the file operations on local storage that the data layer exposes. Queries such as
 * listing, recents, search, bin contents and OCR text come back as Flows, which callers must
 * collect. Most structural edits, such as rename, copy, move, zip and delete, return a Result that
 * holds a list of FileManagerChanges. Bin clearing and restore report through Flows of
 * DomainResult or Boolean.
 */
package com.android.data.filemanager

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.data.models.BinFileDataModel
import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import com.android.domain.models.DomainResult
import java.io.File
import kotlinx.coroutines.flow.Flow

interface FilesManager {

    suspend fun getFiles(path: String): Flow<DataResult<List<FileDataModel>>>

    suspend fun getRecentFiles(): Flow<DataResult<List<FileDataModel>>>

    /**
     * These write operations return nothing, so callers get no success signal from them.
     */
    suspend fun storeFiles(files: List<File>)

    suspend fun storeRecentFiles(paths: List<File>)

    suspend fun queryFiles(query: String): Flow<DataResult<List<FileDataModel>>>

    suspend fun queryBinFiles(): Flow<DataResult<List<BinFileDataModel>>>

    suspend fun renameFile(path: String, newName: String): Result<List<FileManagerChanges>>

    /**
     * copySelection and moveSelection take the source directory, the destination directory and the
     * selected entries separately.
     */
    suspend fun copySelection(path: String, targetPath: String, selection: List<String>): Result<List<FileManagerChanges>>

    suspend fun moveSelection(path: String, targetPath: String, selection: List<String>): Result<List<FileManagerChanges>>

    suspend fun moveSelectionToBin(currentPath: String, targetPath: String, selection: List<String>): Result<List<FileManagerChanges>>

    suspend fun setFolderColor(path: String, colorName: String): Flow<Boolean>

    suspend fun addFolder(path: String, name: String): Result<List<FileManagerChanges>>

    suspend fun duplicateFiles(path: String, filesToDuplicate: List<String>): Result<List<FileManagerChanges>>

    suspend fun zipSelection(path: String, zipName: String, selection: List<String>): Result<List<FileManagerChanges>>

    suspend fun unzip(path: String, folderName: String): Result<List<FileManagerChanges>>

    suspend fun createFolderWithSelection(path: String, folderName: String, selection: List<String>): Result<List<FileManagerChanges>>

    suspend fun getOCR(path: String): Flow<String?>

    suspend fun storeOCR(path: String, text: String)

    /**
     * This overload takes only the entries, while the next one also takes a directory path.
     */
    suspend fun deleteFiles(filesToDelete: List<String>): Result<List<FileManagerChanges>>

    suspend fun deleteFiles(path: String, filesToDelete: List<String>): Result<List<FileManagerChanges>>

    suspend fun deleteAllBinFiles(actualBinFolderPath: String): Flow<DomainResult<String>>

    suspend fun deleteBinFiles(filesToDelete: List<String>): Flow<DomainResult<String>>

    /**
     * The parameter type is fully qualified because the data-layer BinFileDataModel, imported
     * above, has the same simple name.
     */
    suspend fun restoreFilesFromBin(filesToRestore: List<com.android.common.models.BinFileDataModel>): Flow<Boolean>
}
