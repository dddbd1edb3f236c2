/*
 * Local implementation of the files data source. Most file-system operations go straight to
 * FilesManager, while favorites and recently opened files live in FileStore and per-item metadata
 * such as color lives in FileItemInfoStore. Listing adds each item's favorite flag and stored
 * color to what FilesManager returns, then wraps the result in a single Page. Rename and move read
 * the Upsert and Removed changes that FilesManager reports and pass them to FileItemInfoStore, so
 * stored metadata follows the item's new id. Upload, update, download, site and transform calls
 * defer to the default implementations of FilesDataSource.
 */
package com.android.data.datasource.local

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
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.datasource.FilesDataSource
import com.android.data.filemanager.FilesManager
import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Implémentation concrète de [FilesDataSource].
 *
 * - Délègue les opérations système à [FilesManager]
 * - Gère la persistance des favoris et des métadonnées via [FileStore] et [FileItemInfoStore]
 *
 * @param filesManager Gère les opérations systèmes (copy, delete, move, zip)
 * @param fileStore Gère la persistance des favoris et des fichiers récemment ouverts
 * @param fileItemInfoStore Gère les métadonnées <[FileItem]>
 */
class FilesDataSourceImpl(
    private val filesManager: FilesManager,
    private val fileStore: FileStore,
    private val fileItemInfoStore: FileItemInfoStore
) : FilesDataSource {

    override suspend fun getFileById(
        fileId: FileId
    ): FileItem {
        // The item is built from the provider id, used as a path, with no existence check here,
        // unlike getFileToOpen.
        return FileItem.fromPath(fileId.providerFileId)
    }

    /**
     * Emits exactly one value. The existence check runs when the flow is collected, not when this
     * method is called, because it sits inside the flow builder.
     */
    override suspend fun getFileToOpen(fileId: FileId): Flow<OpenFileResult> = flow {
        val file = File(fileId.providerFileId)
        if (file.exists()) {
            emit(OpenFileResult.Path(fileId.providerFileId))
        } else {
            emit(OpenFileResult.Error())
        }
    }

    /**
     * pageSize and cursor are ignored, so the whole directory comes back as one Page.
     */
    override suspend fun getFiles(
        parent: FileId,
        pageSize: Int,
        cursor: String?
    ): Result<Page<FileItem>> {
        try {
            // first() takes only the manager's first emission, so later updates are not seen. If
            // the flow completes without emitting, first() throws, and the catch below turns that
            // into an Error.
            val dataResult = filesManager.getFiles(parent.providerFileId).first()

            when (dataResult) {
                is DataResult.Error -> {
                    return Result.Error(dataResult.exception)
                }
                is DataResult.Success -> {
                    val fileItems = dataResult.data.map { it.toFileItem() }
                    // Favorite and color are looked up one item at a time, so a folder of 20
                    // entries costs 40 store reads.
                    fileItems.forEach {
                        it.state.isFavorite = fileStore.isFavorite(it.id)
                        it.colorName = fileItemInfoStore.getFileColor(it.id)
                    }
                    return Result.Success(Page(fileItems))
                }
            }
        } catch (e: Exception) {
            // Any exception from the manager or either store becomes a Result.Error instead of
            // propagating to the caller.
            return Result.Error(e)
        }
    }

    override suspend fun addFolder(
        parent: FileId,
        name: String
    ): Result<List<FileManagerChanges>> {
        return filesManager.addFolder(parent.providerFileId, name)
    }

    override suspend fun renameFile(
        fileId: FileId,
        newName: String
    ): Result<List<FileManagerChanges>> {
        val result = filesManager.renameFile(fileId.providerFileId, newName)

        // Si l'operation est un succes, on recupere l'element renomme et on met a jour ses metadonnees
        if (result !is Result.Error) {
            // Only the first Upsert in the change list is taken as the renamed item. If there is
            // none, metadata is left as is and the manager's result is still returned.
            val fileItem =
                ((result as Result.Success<List<FileManagerChanges>>).data
                    .firstOrNull { file -> file is FileManagerChanges.Upsert } as FileManagerChanges.Upsert?)?.item
            if (fileItem != null) {
                // Metadata stored under the old id is moved to the new id and name that the
                // manager reported.
                fileItemInfoStore.onRename(fileId, fileItem.id, fileItem.name)
            }
        }

        // The manager's result is returned unchanged, whatever happened to the metadata.
        return result
    }

    override suspend fun deleteFiles(
        parent: FileId,
        filesToDelete: List<FileId>
    ): Result<List<FileManagerChanges>> {
        // Each FileId is reduced to its provider id before the call is delegated.
        return filesManager.deleteFiles(parent.providerFileId, filesToDelete.map{ it.providerFileId })
    }

    override suspend fun deleteFiles(filesToDelete: List<String>): Result<List<FileManagerChanges>> {
        return filesManager.deleteFiles(filesToDelete)
    }

    override suspend fun duplicateFiles(
        path: String,
        filesToDuplicate: List<String>
    ): Result<List<FileManagerChanges>> {
        return filesManager.duplicateFiles(path, filesToDuplicate)
    }

    override suspend fun createFolderWithSelection(
        path: String,
        folderName: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return filesManager.createFolderWithSelection(path, folderName, selection)
    }

    override suspend fun zipSelection(
        path: String,
        zipName: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return filesManager.zipSelection(path, zipName, selection)
    }

    override suspend fun unzip(
        path: String,
        folderName: String
    ): Result<List<FileManagerChanges>> {
        return filesManager.unzip(path, folderName)
    }

    override suspend fun moveSelection(
        parent: FileId,
        target: FileId,
        selection: List<FileId>
    ): Result<List<FileManagerChanges>> {
        val result = filesManager.moveSelection(parent.providerFileId, target.providerFileId, selection.map { it.providerFileId })

        // Si l'operation est un succes, on recupere les nouveaux elements crees et on persiste en base
        if (result !is Result.Error) {
            val success = result as Result.Success<List<FileManagerChanges>>
            // Both filters keep the order in which the manager reported the changes, and the
            // pairing below depends on that order. For example, Removed(a), Removed(b),
            // Upsert(a2), Upsert(b2) pairs a with a2 and b with b2.
            val upsertResult = success.data.filter { i -> i is FileManagerChanges.Upsert }
            val removeResult = success.data.filter { i -> i is FileManagerChanges.Removed }
            // Chaque element ajoute est associe a l'element supprime de meme index
            upsertResult.forEachIndexed { index, c ->
                try {
                    // If there are more upserts than removals, removeResult[index] throws. The
                    // catch swallows that, so only that item's metadata stays behind while the
                    // other pairs are still moved.
                    fileItemInfoStore.onMoved(
                        (removeResult[index] as FileManagerChanges.Removed).id,
                        (c as FileManagerChanges.Upsert).item.id
                    )
                } catch (e: Exception) {
                    // Les erreurs de mise a jour des metadonnees sont ignorees
                }
            }
        }

        // The move result is returned even when some metadata updates failed.
        return result
    }

    override suspend fun moveSelectionToBin(
        currentPath: String,
        targetPath: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return filesManager.moveSelectionToBin(currentPath, targetPath, selection)
    }

    override suspend fun restoreFilesFromBin(filesToRestore: List<BinFileDataModel>): Flow<Boolean> {
        // The manager's flow is returned as is, and this layer does no per-file bookkeeping.
        return filesManager.restoreFilesFromBin(filesToRestore)
    }

    override suspend fun deleteAllBinFiles(actualBinFolderPath: String) = filesManager.deleteAllBinFiles(actualBinFolderPath)

    override suspend fun deleteBinFiles(filesToDelete: List<String>) = filesManager.deleteBinFiles(filesToDelete)

    override suspend fun copySelection(
        path: String,
        targetPath: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return filesManager.copySelection(path, targetPath, selection)
    }

    override suspend fun queryFiles(query: String): Flow<DataResult<List<FileDataModel>>> {
        return filesManager.queryFiles(query)
    }

    override suspend fun queryBinFiles(): Flow<DataResult<List<com.android.data.models.BinFileDataModel>>> {
        return filesManager.queryBinFiles()
    }

    override suspend fun setFileColor(
        fileId: FileId,
        color: String
    ): Result<List<FileManagerChanges>> {
        return try {
            // The color goes on a fresh item built from the path, not on a previously stored
            // record.
            val item = FileItem.fromPath(fileId.providerFileId).copy(colorName = color)
            // The favorite flag is copied from FileStore, so the stored record and the emitted
            // Upsert both reflect the current favorite state.
            item.state.isFavorite = fileStore.isFavorite(item.id)
            fileItemInfoStore.storeFileInfo(item)
            // The single Upsert lets callers refresh this one item in their lists.
            Result.Success(listOf(FileManagerChanges.Upsert(item)))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getRecentFiles(): Flow<DataResult<List<FileDataModel>>> {
        return filesManager.getRecentFiles()
    }

    override suspend fun storeRecentFiles(paths: List<File>) {
        return filesManager.storeRecentFiles(paths)
    }

    override suspend fun uploadFile(
        provider: FileProvider,
        path: String,
        name: String?,
        mimeType: String,
        overwrite: Boolean?
    ): Result<Unit> {
        // Nothing is overridden locally, so the call runs the interface's default body.
        return super.uploadFile(provider, path, name, mimeType, overwrite)
    }

    override suspend fun updateFile(params: CloudUpdateParams): Result<Unit> {
        return super.updateFile(params)
    }

    override suspend fun addFavorite(fileId: FileId): Result<Unit> {
        // The item is written to FileItemInfoStore only when no record exists yet, so an existing
        // record keeps its color.
        val fileInCache = fileItemInfoStore.getStoredFileItem(fileId)
        if(fileInCache == null) {
            fileItemInfoStore.storeFileInfo(FileItem.fromPath(fileId.providerFileId))
        }

        // Item already store in fileItemInfoStore
        fileStore.addFavorite(fileId)
        // Always reports success, and exceptions from either store propagate to the caller.
        return Result.Success(Unit)
    }

    override suspend fun removeFavorite(fileId: FileId): Result<Unit> {
        // The value returned by removeFavorite is wrapped directly into the Success.
        return Result.Success(fileStore.removeFavorite(fileId))
    }

    override suspend fun getFavorites(): List<FileItem> {
        return fileStore.getFavoriteFiles()
    }

    override suspend fun storeOCR(path: String, text: String) = filesManager.storeOCR(path, text)

    override suspend fun getOCR(path: String): Flow<String?> = filesManager.getOCR(path)

    override suspend fun getRecentOpenedFiles(): List<FileItem> {
        return fileStore.getRecentOpenedFiles()
    }

    override suspend fun storeOpenedFiles(fileId: FileId) {
        // Any color already stored for this id is carried over, so recording an opening does not
        // reset it.
        val item = FileItem.fromPath(fileId.providerFileId)
            .copy(colorName = fileItemInfoStore.getFileColor(fileId))
        // Item info is stored before the id is added to the recent list, the same order
        // addFavorite uses.
        fileItemInfoStore.storeFileInfo(item)
        fileStore.storeRecentFileOpened(fileId)
    }

    override suspend fun storeFiles(files: List<File>) {
        return filesManager.storeFiles(files)
    }

    override suspend fun downloadFile(
        fileId: FileId,
        parentFolderName: String,
        destinationRoot: String
    ): Result<String> {
        // FilesDataSource is the only supertype declaring this method, so this qualified super
        // call reaches the same default as the plain super calls elsewhere.
        return super<FilesDataSource>.downloadFile(fileId, parentFolderName, destinationRoot)
    }

    override suspend fun downloadFolder(
        fileId: FileId,
        parentFolderName: String,
        destinationRoot: String
    ): Result<String> {
        return super.downloadFolder(fileId, parentFolderName, destinationRoot)
    }

    override suspend fun isFavorite(fileId: FileId): Boolean {
        // Reads FileStore only and never consults FileItemInfoStore.
        return fileStore.isFavorite(fileId)
    }

    override suspend fun getSites(id: FileId): Result<List<FileSite>> {
        // Delegates to the interface default, like the other remote-oriented operations.
        return super.getSites(id)
    }

    override suspend fun transformAndDownload(
        path: String,
        id: FileId,
        name: String,
        format: String
    ): Result<String> {
        return super.transformAndDownload(path, id, name, format)
    }
}
