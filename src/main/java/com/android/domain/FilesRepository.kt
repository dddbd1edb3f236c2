/*
 * Declares the suspending file-manager API over FileItem values, covering browsing, favorites,
 * recent files, selection operations, bin handling, OCR text and cloud transfers. Most mutating
 * calls return Result<List<FileManagerChanges>>, so callers receive the list of changes to apply.
 * Restore, open, query and bin deletion return Flows instead. Two addressing styles coexist: copy,
 * zip and bin moves take plain path strings, while moveSelection, the second deleteFiles and
 * renameFile take FileId values.
 */
package com.android.domain

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.models.BinFileDataModel
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileManagerChanges
import com.android.common.models.FileSite
import com.android.common.models.OpenFileResult
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow

interface FilesRepository {

    /**
     * Lookups by id and by path both return a nullable FileItem. getFiles below pages its results,
     * with a default size of 100 and a null cursor for the first page.
     */
    suspend fun getFileById(fileId: FileId): FileItem?
    suspend fun getFileByPath(path: String): FileItem?
    suspend fun getFiles(
        parent: FileId,
        pageSize: Int = 100,
        cursor: String? = null
    ): Result<Page<FileItem>>

    /**
     * Unlike the FileId-based calls, upload names the FileProvider and account explicitly and
     * takes a nullable parentId; isCopy defaults to null.
     */
    suspend fun uploadFile(
        provider: FileProvider,
        account: String,
        parentId: String?,
        localPath: String,
        isCopy: Boolean? = null
    ): Result<Unit>

    /**
     * Returns nothing, so callers get no success or failure signal; in contrast, addFavorite and
     * removeFavorite return Result<Unit>.
     */
    suspend fun storeOpenedFile(fileId: FileId)

    suspend fun getRecentOpenedFiles(): List<FileItem>

    suspend fun addFavorite(fileId: FileId): Result<Unit>
    suspend fun removeFavorite(fileId: FileId): Result<Unit>

    suspend fun isFavorite(fileId: FileId): Boolean

    suspend fun getFavorites(): List<FileItem>

    /**
     * Path-based: the selection holds path strings, and the result lists the FileManagerChanges in
     * a Result.
     */
    suspend fun copySelection(
        path: String,
        targetPath: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>>

    suspend fun createFolderWithSelection(
        path: String,
        folderName: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>>

    /**
     * This overload takes only path strings; the FileId overload further down also takes the
     * parent.
     */
    suspend fun deleteFiles(filesToDelete: List<String>): Result<List<FileManagerChanges>>

    suspend fun moveSelectionToBin(
        currentPath: String,
        targetPath: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>>

    /**
     * Returns a Flow of Boolean rather than a Result, so the outcome arrives as emitted values.
     */
    suspend fun restoreFilesFromBin(
        filesToRestore: List<BinFileDataModel>
    ): Flow<Boolean>

    suspend fun zipSelection(
        path: String,
        zipName: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>>

    suspend fun unzip(
        path: String,
        folderName: String,
    ): Result<List<FileManagerChanges>>

    /**
     * Returns a Flow of OpenFileResult, so callers collect values rather than receiving a single
     * one.
     */
    suspend fun getFileToOpen(
        fileId: FileId,
    ): Flow<OpenFileResult>

    /**
     * Results are wrapped in DomainResult inside the Flow, rather than in Result.
     */
    suspend fun queryFiles(
        query: String,
    ): Flow<DomainResult<List<File>>>

    suspend fun renameFile(
        fileId: FileId,
        newName: String
    ): Result<List<FileManagerChanges>>

    suspend fun duplicateFiles(
        path: String,
        filesToDuplicate: List<String>,
    ): Result<List<FileManagerChanges>>

    suspend fun getFileSites(
        fileId: FileId,
    ): Result<List<FileSite>>

    suspend fun addFolder(
        parent: FileId,
        folderName: String
    ): Result<List<FileManagerChanges>>

    suspend fun setFileColor(
        fileId: FileId,
        color: String,
    ): Result<List<FileManagerChanges>>

    /**
     * FileId-based move: parent and target are both FileId values, and the selection holds FileId
     * values rather than paths.
     */
    suspend fun moveSelection(
        parent: FileId,
        target: FileId,
        selection: List<FileId>
    ): Result<List<FileManagerChanges>>

    /**
     * Shares its name with the path-based deleteFiles; Kotlin tells the two apart by their
     * parameter lists.
     */
    suspend fun deleteFiles(
        parent: FileId,
        filesToDelete: List<FileId>,
    ): Result<List<FileManagerChanges>>

    suspend fun downloadFile(
        fileId: FileId,
        name: String,
        destPath: String
    ): Result<String>

    suspend fun downloadFolder(
        fileId: FileId,
        name: String,
        destPath: String
    ): Result<String>

    suspend fun updateFile(
        provider: FileProvider,
        updateParams: CloudUpdateParams
    ): Result<Unit>

    suspend fun transformAndDownload(
        transformMimeType: String,
        fileId: FileId,
        name: String,
        destPath: String
    ): Result<String>

    /**
     * The OCR text inside the Flow is nullable, while storeOCR returns nothing.
     */
    suspend fun getOCR(path: String): Flow<String?>

    suspend fun storeOCR(path: String, text: String,)

    /**
     * Both bin deletions, by a list of paths or by a whole folder, stream DomainResult<String>
     * values.
     */
    suspend fun deleteBinFiles(
        filesToDelete: List<String>
    ): Flow<DomainResult<String>>

    suspend fun deleteAllBinFiles(
        actualBinFolderPath: String
    ): Flow<DomainResult<String>>

    suspend fun queryBinFiles(): Flow<DomainResult<List<DomainBinFile>>>

    suspend fun getRecentFiles(): Flow<DomainResult<List<File>>>

    /**
     * Takes java.io.File values, fully qualified because File in this file names the imported
     * domain model.
     */
    suspend fun storeRecentFiles(paths: List<java.io.File>)

    suspend fun storeFiles(paths: List<java.io.File>)
}
