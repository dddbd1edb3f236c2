/*
 * Serves file operations for a cloud account by running most calls inside
 * accountSession.withAccount with the provider, account key and often the site taken from a
 * FileId, then handing them to CloudFileManager and turning its Result into FileItem values or
 * FileManagerChanges lists. Files that are downloaded for opening or marked as favorites have
 * their metadata written to FileItemInfoStore, and favorites and recently opened entries are kept
 * in FileStore. Opening a file compares the remote modification time with the stored record, then
 * either returns the cached local path or downloads the file again, reporting each step through a
 * flow. Listing a folder also sets each item's favorite flag from FileStore.
 */
package com.android.data.datasource.remote

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.LocalFileInfo
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.common.models.BinFileDataModel
import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileManagerChanges
import com.android.common.models.FileSite
import com.android.common.models.OpenFileResult
import com.android.common.models.Result
import com.android.common.models.toFileItem
import com.android.common.pagination.Page
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.datasource.FilesDataSource
import com.android.data.filemanager.CloudFileManager
import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import com.android.domain.models.DomainResult
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Cloud-backed FilesDataSource; tag is put in front of the local file name of every download made
 * by getFileToOpen.
 */
class RemoteFilesDataSource(
    private val fileManager: CloudFileManager,
    private val accountSession: CloudAccountSession,
    private val fileItemInfoStore: FileItemInfoStore,
    private val fileStore: FileStore,
    private val tag: String,
) : FilesDataSource {
    /**
     * Any error from the file manager becomes null after its stack trace is printed, so callers
     * cannot tell a missing file from a failed request; fileId.accountKey must be non-null.
     */
    override suspend fun getFileById(fileId: FileId): FileItem? =
        accountSession.withAccount(fileId.provider, fileId.accountKey!!, fileId.siteId) {
            val result = fileManager.getFileById(fileId.providerFileId)
            when (result) {
                is Result.Error -> {
                    result.exception.printStackTrace()
                    null
                }

                is Result.Success -> result.data.toFileItem(accountKey = fileId.accountKey)
            }
        }

    /**
     * The flow emits either a single Error, a single Path, or Downloading or Updating followed by
     * the Path or Error from the download. Example: with a stored modificationTime of 1000 and a
     * remote lastModificationTime of 2000 it emits Updating and downloads again; a remote time of
     * null counts as 0, so a stored copy is then always reused.
     */
    override suspend fun getFileToOpen(fileId: FileId): Flow<OpenFileResult> =
        channelFlow {
            accountSession.withAccount(
                provider = fileId.provider,
                accountKey = fileId.accountKey!!,
                siteId = fileId.siteId,
            ) {
                val remoteFileResponse = fileManager.getFileById(fileId.providerFileId)
                // If the remote lookup fails, a single Error is emitted and the flow ends without
                // reading the stored record.
                if (remoteFileResponse is Result.Error) {
                    send(
                        OpenFileResult.Error(),
                    )
                    return@withAccount
                }

                // The stored record is read only after the remote lookup succeeds, because both
                // are needed to choose the branch below.
                val currentFileInfo = fileItemInfoStore.getStoredFileItem(fileId)
                // The cast holds because the Error case returned above.
                val remoteFileSuccess = remoteFileResponse as Result.Success
                val remoteFile = remoteFileSuccess.data

                // With no local copy on record, Downloading is emitted before the download starts.
                if (currentFileInfo?.localFileInfo == null) {
                    send(OpenFileResult.Downloading)
                } else if ((remoteFile.lastModificationTime ?: 0L) >
                    currentFileInfo.modificationTime
                ) {
                    send(
                        OpenFileResult.Updating,
                    )
                } else {
                    // The local copy is at least as new as the remote one, so its path is emitted
                    // and nothing is downloaded.
                    send(
                        OpenFileResult.Path(
                            currentFileInfo.localFileInfo!!.path,
                        ),
                    )
                    return@withAccount
                }

                /**
                 * We donwload the file it may be that we are updating it to a
                 * new modification time or if we have not yet downloaded the file
                 * **/
                downloadAndSaveInfo(
                    fileId,
                    remoteFile.toFileItem(fileId.accountKey),
                    name = "$tag-${remoteFile.name}",
                ) {
                    // Forwards the download outcome into the channel, so the flow's last value is
                    // either a Path or an Error.
                    send(it)
                }
            }
        }

    /**
     * Downloads the file and, only on success, stores fileItemToStore with the local path attached
     * before emitting that path; on failure the earlier stored record is left as it was and Error
     * is emitted.
     */
    private suspend fun downloadAndSaveInfo(
        fileId: FileId,
        fileItemToStore: FileItem,
        name: String,
        emit: suspend (OpenFileResult) -> Unit,
    ) {
        // Files whose extension contains "Google" are converted to PDF during download and get
        // ".pdf" added to the name, so "tag-Report" becomes "tag-Report.pdf"; all other files are
        // downloaded as they are.
        val downloadFileResponse = if (!isGoogleDocs(fileItemToStore.extension)) {
            fileManager.downloadFile(fileId.providerFileId, name = name)
        } else {
            fileManager.transformAndDownloadFile(
                transformMimeType = "application/pdf",
                fileId = fileId.providerFileId,
                name = "$name.pdf",
            )
        }
        when (downloadFileResponse) {
            is Result.Error -> {
                downloadFileResponse.exception.printStackTrace()
                emit(OpenFileResult.Error())
            }

            is Result.Success -> {
                // The path returned by the file manager is attached as localFileInfo, which
                // getFileToOpen checks on later opens.
                val fileItem = fileItemToStore.copy(
                    localFileInfo = LocalFileInfo(
                        path = downloadFileResponse.data,
                    ),
                )
                // The record is stored before Path is emitted, so a collector that reopens the
                // file right after sees the new local copy.
                fileItemInfoStore.storeFileInfo(fileItem)
                emit(OpenFileResult.Path(downloadFileResponse.data))
            }
        }
    }

    /**
     * A null extension gives false; otherwise this is a case-sensitive substring test.
     */
    private fun isGoogleDocs(extension: String?) =
        if (extension == null) {
            false
        } else {
            extension.contains("Google")
        }

    /**
     * Returns one page of a folder's children; cursor is passed through as the file manager's
     * nextPage token.
     */
    override suspend fun getFiles(
        parent: FileId,
        pageSize: Int,
        cursor: String?,
    ): Result<Page<FileItem>> {
        return accountSession.withAccount(parent.provider, parent.accountKey!!, parent.siteId) {
            // An empty providerFileId is passed to the file manager as a null path.
            val parentId = if (parent.providerFileId == "") null else parent.providerFileId
            val result = fileManager.getFiles(path = parentId, pageSize = pageSize, nextPage = cursor)
            // Errors are returned unchanged; on success each mapped item's isFavorite flag is set
            // by asking FileStore once per item.
            when (result) {
                is Result.Error -> result

                is Result.Success ->
                    Result.Success(
                        mapPage(result.data, parent.accountKey).also {
                            it.items.forEach { file ->
                                file.state.isFavorite = fileStore.isFavorite(file.id)
                            }
                        },
                    )
            }
        }
    }

    /**
     * Converts the file manager's page into a pagination Page, mapping every CloudFile with the
     * given account key and keeping nextPage as the cursor for the following request.
     */
    private fun mapPage(
        page: com.android.common.models.Page<String, CloudFile>,
        accountKey: String?,
    ) = Page(
        page.values.map { it.toFileItem(accountKey) },
        page.nextPage,
    )

    /**
     * Uses the interface's own isFavorite.
     */
    override suspend fun isFavorite(fileId: FileId): Boolean = super.isFavorite(fileId)

    /**
     * On success the new folder is reported as one Upsert change; an empty parent providerFileId
     * is sent as null, as in getFiles.
     */
    override suspend fun addFolder(
        parent: FileId,
        name: String,
    ): Result<List<FileManagerChanges>> {
        return accountSession.withAccount(parent.provider, parent.accountKey!!, parent.siteId) {
            val parentId = if (parent.providerFileId == "") null else parent.providerFileId
            val result = fileManager.createFolder(parentId, name)
            when (result) {
                is Result.Error -> Result.Error(result.exception)
                is Result.Success -> {
                    val file = result.data.toFileItem(parent.accountKey!!)
                    Result.Success(listOf(FileManagerChanges.Upsert(file)))
                }
            }
        }
    }

    /**
     * The provider returns the renamed file, whose id may differ, so FileItemInfoStore moves the
     * record from the old FileId to one built from that id before the Upsert is reported.
     */
    override suspend fun renameFile(
        fileId: FileId,
        newName: String,
    ): Result<List<FileManagerChanges>> {
        return accountSession.withAccount(fileId.provider, fileId.accountKey!!, fileId.siteId) {
            val result = fileManager.renameFile(fileId.providerFileId, newName)
            when (result) {
                is Result.Error -> Result.Error(result.exception)
                is Result.Success ->
                    result.data.let { file ->
                        val newFileId = fileId.copy(providerFileId = file.id)
                        fileItemInfoStore.onRename(fileId, newFileId, file.name)

                        Result.Success(listOf(FileManagerChanges.Upsert(file.toFileItem(fileId.accountKey))))
                    }
            }
        }
    }

    /**
     * Deletes one file at a time and collects only the ids whose delete succeeded; failures are
     * skipped, so the result is always Success. Example: of three ids, if the second fails the
     * result holds two Removed changes.
     */
    override suspend fun deleteFiles(
        parent: FileId,
        filesToDelete: List<FileId>,
    ): Result<List<FileManagerChanges>> {
        return accountSession.withAccount(parent.provider, parent.accountKey!!, parent.siteId) {
            val filesIdDeleted =
                buildList {
                    filesToDelete.forEach {
                        val result = fileManager.deleteFile(it.providerFileId)
                        if (result is Result.Success) {
                            add(it)
                        }
                    }
                }
            return@withAccount Result.Success(
                filesIdDeleted.map { fileId -> FileManagerChanges.Removed(fileId) },
            )
        }
    }

    override suspend fun deleteFiles(filesToDelete: List<String>): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun duplicateFiles(
        path: String,
        filesToDuplicate: List<String>,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun createFolderWithSelection(
        path: String,
        folderName: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun zipSelection(
        path: String,
        zipName: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun unzip(
        path: String,
        folderName: String,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun moveSelection(
        parent: FileId,
        target: FileId,
        selection: List<FileId>,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun moveSelectionToBin(
        currentPath: String,
        targetPath: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun restoreFilesFromBin(filesToRestore: List<BinFileDataModel>): Flow<Boolean> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteAllBinFiles(actualBinFolderPath: String): Flow<DomainResult<String>> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteBinFiles(filesToDelete: List<String>): Flow<DomainResult<String>> {
        TODO("Not yet implemented")
    }

    override suspend fun copySelection(
        path: String,
        targetPath: String,
        selection: List<String>,
    ): Result<List<FileManagerChanges>> {
        TODO("Not yet implemented")
    }

    override suspend fun queryFiles(query: String): Flow<DataResult<List<FileDataModel>>> {
        TODO("Not yet implemented")
    }

    override suspend fun queryBinFiles(): Flow<DataResult<List<com.android.data.models.BinFileDataModel>>> {
        TODO("Not yet implemented")
    }

    override suspend fun setFileColor(
        fileId: FileId,
        color: String,
    ): Result<List<FileManagerChanges>> = TODO("Not yet implemented")

    override suspend fun getRecentFiles(): Flow<DataResult<List<FileDataModel>>> {
        TODO("Not yet implemented")
    }

    override suspend fun storeRecentFiles(paths: List<File>) {
        TODO("Not yet implemented")
    }

    /**
     * Fetches the remote file first so that its metadata is in FileItemInfoStore alongside the
     * favorite in FileStore; if the fetch fails, neither store is written.
     */
    override suspend fun addFavorite(fileId: FileId): Result<Unit> {
        return accountSession.withAccount(fileId.provider, fileId.accountKey!!, fileId.siteId) {
            val result = fileManager.getFileById(fileId.providerFileId)
            when (result) {
                is Result.Error -> Result.Error(result.exception)
                is Result.Success ->
                    result.data.let { file ->
                        val fileItem = file.toFileItem(fileId.accountKey)
                        fileItemInfoStore.storeFileInfo(fileItem)
                        fileStore.addFavorite(fileId)
                        Result.Success(Unit)
                    }
            }
        }
    }

    /**
     * Runs the site lookup under the account and site of fileId and returns its Result as is.
     */
    override suspend fun getSites(fileId: FileId): Result<List<FileSite>> {
        return accountSession.withAccount(fileId.provider, fileId.accountKey!!, fileId.siteId) {
            return@withAccount fileManager.getFileSites()
        }
    }

    /**
     * Removes the favorite from FileStore only, with no remote call, and always reports success;
     * the record in FileItemInfoStore stays.
     */
    override suspend fun removeFavorite(fileId: FileId): Result<Unit> {
        fileStore.removeFavorite(fileId)
        return Result.Success(Unit)
    }

    /**
     * Read from FileStore alone, without any remote request.
     */
    override suspend fun getFavorites(): List<FileItem> = fileStore.getFavoriteFiles()

    override suspend fun storeOCR(
        path: String,
        text: String,
    ) {
        TODO("Not yet implemented")
    }

    override suspend fun getOCR(path: String): Flow<String> {
        TODO("Not yet implemented")
    }

    override suspend fun getRecentOpenedFiles(): List<FileItem> {
        TODO("Not yet implemented")
    }

    /**
     * Records the opened file in FileStore only.
     */
    override suspend fun storeOpenedFiles(fileId: FileId) {
        fileStore.storeRecentFileOpened(fileId)
    }

    override suspend fun storeFiles(files: List<File>) {
        TODO("Not yet implemented")
    }

    /**
     * The provider is always GOOGLE_DRIVE and updateParams.ownerId is used as the account key; no
     * site is passed.
     */
    override suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> =
        accountSession.withAccount(FileProvider.GOOGLE_DRIVE, updateParams.ownerId) {
            fileManager.updateFile(updateParams)
        }

    /**
     * The upload runs under the given provider and account without a site; parentId is passed to
     * the file manager as given.
     */
    override suspend fun uploadFile(
        provider: FileProvider,
        account: String,
        parentId: String?,
        localPath: String,
        isCopy: Boolean?,
    ): Result<Unit> =
        accountSession.withAccount(provider, account) {
            fileManager.uploadFile(parentId, localPath, isCopy)
        }

    /**
     * Unlike getFileToOpen, this writes to destPath and stores nothing in FileItemInfoStore; no
     * site is passed to withAccount.
     */
    override suspend fun downloadFile(
        fileId: FileId,
        name: String,
        destPath: String,
    ): Result<String> =
        accountSession.withAccount(fileId.provider, fileId.accountKey!!) {
            fileManager.downloadFile(fileId.providerFileId, name, destPath)
        }

    /**
     * Same account handling as downloadFile, but the whole folder is fetched into destPath.
     */
    override suspend fun downloadFolder(
        fileId: FileId,
        name: String,
        destPath: String,
    ): Result<String> =
        accountSession.withAccount(fileId.provider, fileId.accountKey!!) {
            fileManager.downloadFolder(fileId.providerFileId, name, destPath)
        }

    /**
     * Converts the file to transformMimeType while downloading it to destPath, without the naming
     * or record storing that downloadAndSaveInfo does.
     */
    override suspend fun transformAndDownload(
        transformMimeType: String,
        fileId: FileId,
        name: String,
        destPath: String,
    ): Result<String> =
        accountSession.withAccount(fileId.provider, fileId.accountKey!!) {
            fileManager.transformAndDownloadFile(transformMimeType, fileId.providerFileId, name, destPath)
        }
}
