/*
 * Implements the domain FilesRepository by forwarding each call to one of three back ends and
 * returning that back end's answer. Calls keyed by a FileId or an explicit FileProvider pick their
 * data source from the dataSources map by that provider. Calls keyed by path strings, plus bin,
 * OCR and recent-file storage, go to the single dataSource. Lookups by path, the favorites list
 * and recently opened files are answered by fileStore instead. Only the query and recent-file
 * flows are reshaped, through the two mappers; the class holds no state beyond its collaborators,
 * so calls need no set order.
 */
package com.android.data.repository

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
import com.android.data.FileStore
import com.android.data.datasource.CacheFilesDataSource
import com.android.data.datasource.FilesDataSource
import com.android.data.mapper.DataBinFileToDomainMapper
import com.android.data.mapper.DataFileToDomainMapper
import com.android.domain.FilesRepository
import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult
import com.android.domain.models.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The dataSources map decides which providers work: a FileId whose provider has no entry makes
 * every provider-routed method throw before any data source is reached.
 */
class FilesRepositoryImpl(
    private val dataSource: FilesDataSource,
    private val cacheFilesDataSource: CacheFilesDataSource,
    private val dataSources: Map<FileProvider, FilesDataSource>,
    private val mapper: DataFileToDomainMapper,
    private val mapperBinFiles: DataBinFileToDomainMapper,
    private val fileStore: FileStore
) : FilesRepository {
    /**
     * A missing key raises IllegalStateException instead of yielding null, so callers of routed
     * methods get an exception, not a failed Result.
     */
    private fun getDataSource(provider: FileProvider): FilesDataSource {
        return dataSources[provider] ?: throw IllegalStateException("No datasource for $provider")
    }

    override suspend fun getFileById(fileId: FileId): FileItem? {
        return getDataSource(fileId.provider).getFileById(fileId)
    }

    /**
     * Served from fileStore, so the answer reflects only what that store holds, not a provider
     * query.
     */
    override suspend fun getFileByPath(path: String): FileItem? {
        return fileStore.getFileByPath(path)
    }

    /**
     * The data source's flow is returned as is, with no mapping or error handling added here.
     */
    override suspend fun getFileToOpen(fileId: FileId): Flow<OpenFileResult> {
        return getDataSource(fileId.provider).getFileToOpen(fileId)
    }

    /**
     * The page size and the cursor pass through untouched, and the parent folder's provider
     * chooses the source that interprets the cursor.
     */
    override suspend fun getFiles(
        parent: FileId,
        pageSize: Int,
        cursor: String?
    ): Result<Page<FileItem>> {
        return getDataSource(parent.provider).getFiles(parent, pageSize, cursor)
    }

    override suspend fun addFolder(parent: FileId, folderName: String): Result<List<FileManagerChanges>> {
        return getDataSource(parent.provider).addFolder(parent, folderName)
    }

    override suspend fun renameFile(
        fileId: FileId,
        newName: String
    ): Result<List<FileManagerChanges>> {
        return getDataSource(fileId.provider).renameFile(fileId, newName)
    }

    /**
     * Only the parent's provider selects the data source, and every id in filesToDelete goes to
     * that same source, whatever provider it carries.
     */
    override suspend fun deleteFiles(
        parent: FileId,
        filesToDelete: List<FileId>
    ): Result<List<FileManagerChanges>> {
        return getDataSource(parent.provider).deleteFiles(parent, filesToDelete)
    }

    /**
     * This overload takes plain path strings and always uses the default dataSource, whatever
     * provider the files belong to.
     */
    override suspend fun deleteFiles(filesToDelete: List<String>): Result<List<FileManagerChanges>> {
        return dataSource.deleteFiles(filesToDelete)
    }

    override suspend fun duplicateFiles(path: String, filesToDuplicate: List<String>): Result<List<FileManagerChanges>> {
        return dataSource.duplicateFiles(path, filesToDuplicate)
    }

    override suspend fun createFolderWithSelection(
        path: String,
        folderName: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return dataSource.createFolderWithSelection(path, folderName, selection)
    }

    override suspend fun zipSelection(
        path: String,
        zipName: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return dataSource.zipSelection(path, zipName, selection)
    }

    override suspend fun unzip(
        path: String,
        folderName: String
    ): Result<List<FileManagerChanges>> {
        return dataSource.unzip(path, folderName)
    }

    /**
     * The target and the selection are handed to the source picked by the parent's provider, so
     * that source receives ids of any provider.
     */
    override suspend fun moveSelection(
        parent: FileId,
        target: FileId,
        selection: List<FileId>
    ): Result<List<FileManagerChanges>> {
        return getDataSource(parent.provider).moveSelection(parent, target, selection)
    }

    /**
     * Bin operations are path-based and always use the default dataSource.
     */
    override suspend fun moveSelectionToBin(
        currentPath: String,
        targetPath: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return dataSource.moveSelectionToBin(currentPath, targetPath, selection)
    }

    override suspend fun restoreFilesFromBin(filesToRestore: List<BinFileDataModel>): Flow<Boolean> {
        return dataSource.restoreFilesFromBin(filesToRestore)
    }

    override suspend fun deleteAllBinFiles(actualBinFolderPath: String): Flow<DomainResult<String>> {
        return dataSource.deleteAllBinFiles(actualBinFolderPath)
    }

    override suspend fun deleteBinFiles(filesToDelete: List<String>): Flow<DomainResult<String>> {
        return dataSource.deleteBinFiles(filesToDelete)
    }

    override suspend fun copySelection(
        path: String,
        targetPath: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return dataSource.copySelection(path, targetPath, selection)
    }

    /**
     * The mapper runs inside map, so each emission is converted to domain files each time the flow
     * is collected, not once up front.
     */
    override suspend fun queryFiles(query: String): Flow<DomainResult<List<File>>> {
        return dataSource.queryFiles(query).map { dataResult ->
            mapper.mapFiles(dataResult)
        }
    }

    /**
     * Bin results go through their own mapper, not the one used for regular files.
     */
    override suspend fun queryBinFiles(): Flow<DomainResult<List<DomainBinFile>>> {
        return dataSource.queryBinFiles().map { dataResult ->
            mapperBinFiles.mapBinFiles(dataResult)
        }
    }

    override suspend fun setFileColor(
        fileId: FileId,
        color: String
    ): Result<List<FileManagerChanges>> {
        return getDataSource(fileId.provider).setFileColor(fileId, color)
    }

    /**
     * Recent files are read from the default dataSource and mapped like query results, while
     * storeRecentFiles writes through the same source.
     */
    override suspend fun getRecentFiles(): Flow<DomainResult<List<File>>> {
        return dataSource.getRecentFiles().map { dataResult ->
            mapper.mapFiles(dataResult)
        }
    }

    override suspend fun storeRecentFiles(paths: List<java.io.File>) {
        dataSource.storeRecentFiles(paths)
    }

    /**
     * Favorite changes go through the provider's data source, while getFavorites reads fileStore,
     * so the list reflects whatever that store holds.
     */
    override suspend fun addFavorite(fileId: FileId): Result<Unit> {
        return getDataSource(fileId.provider).addFavorite(fileId)
    }

    override suspend fun removeFavorite(fileId: FileId): Result<Unit> {
        return getDataSource(fileId.provider).removeFavorite(fileId)
    }

    override suspend fun getFavorites(): List<FileItem> {
        return fileStore.getFavoriteFiles()
    }

    override suspend fun storeOCR(path: String, text: String) {
        dataSource.storeOCR(path, text)
    }

    override suspend fun getOCR(path: String): Flow<String?> {
        return dataSource.getOCR(path)
    }

    /**
     * Read from fileStore, though storeOpenedFile records openings through the provider's data
     * source.
     */
    override suspend fun getRecentOpenedFiles(): List<FileItem> {
        return fileStore.getRecentOpenedFiles()
    }

    override suspend fun storeOpenedFile(fileId: FileId) {
        getDataSource(fileId.provider).storeOpenedFiles(fileId)
    }

    override suspend fun storeFiles(paths: List<java.io.File>) {
        dataSource.storeFiles(paths)
    }

    /**
     * The provider is passed in explicitly here instead of being taken from a FileId.
     */
    override suspend fun updateFile(
        provider: FileProvider,
        updateParams: CloudUpdateParams
    ): Result<Unit> {
        return getDataSource(provider).updateFile(updateParams)
    }

    /**
     * The provider both selects the data source and is forwarded to it. A null parentId or isCopy
     * is passed on unchanged.
     */
    override suspend fun uploadFile(
        provider: FileProvider,
        account: String,
        parentId: String?,
        localPath: String,
        isCopy: Boolean?
    ): Result<Unit> {
        return getDataSource(provider).uploadFile(provider, account, parentId, localPath, isCopy)
    }

    override suspend fun getFileSites(fileId: FileId): Result<List<FileSite>> {
      return getDataSource(fileId.provider).getSites(fileId)
    }

    /**
     * The String in a successful Result comes from the data source unchanged; nothing here checks
     * or builds the destination path.
     */
    override suspend fun downloadFile(fileId: FileId, name: String, destPath: String): Result<String> {
       return getDataSource(fileId.provider).downloadFile(
           fileId = fileId,
           name = name,
           destPath = destPath
       )
    }

    override suspend fun downloadFolder(fileId: FileId, name: String, destPath: String): Result<String> {
       return getDataSource(fileId.provider).downloadFolder(fileId = fileId, name = name, destPath = destPath)
    }

    /**
     * transformMimeType is forwarded as given; the chosen data source decides what conversion it
     * means.
     */
    override suspend fun transformAndDownload(transformMimeType: String, fileId: FileId, name: String, destPath: String): Result<String> {
        return getDataSource(fileId.provider).transformAndDownload(transformMimeType = transformMimeType, fileId = fileId, name = name, destPath = destPath)
    }

    /**
     * Answered by the provider's data source, not by fileStore, unlike getFavorites.
     */
    override suspend fun isFavorite(fileId: FileId): Boolean {
       return getDataSource(fileId.provider).isFavorite(fileId)
    }
}
