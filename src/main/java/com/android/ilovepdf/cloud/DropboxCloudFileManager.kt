/*
 * Implements the CloudFileManager contract on top of a Dropbox SDK wrapper, turning each SDK
 * DropboxResult into the app's Result type. Lookup and listing calls map Dropbox items to
 * CloudFile through the mapper, tagging each with the selected account and a parent path in which
 * "Root" is replaced by an empty string. Downloads, uploads and updates run inside retryIO, and
 * downloads write into a local directory from PathsProvider when no destination is given.
 * createFolder and renameFile fetch the resulting item again through getFileById, so callers
 * receive a fully mapped CloudFile.
 */
package com.android.ilovepdf.cloud

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.common.models.suspendSafeResult
import com.android.data.filemanager.CloudFileManager
import com.android.domain.PathsProvider
import com.android.ilovepdf.cloud.mappers.DropboxFileToCloudFileMapper
import com.android.ilovepdf.utils.retryIO
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.dropboxsdk.api.DropboxResult
import com.solsatro.dropboxsdk.models.CloudFileFoldersByPagination
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DropboxCloudFileManager(
    val dropboxManager: DropboxManager,
    private val mapper: DropboxFileToCloudFileMapper,
    val pathsProvider: PathsProvider,
) : CloudFileManager {

    /**
     * An SDK error is rethrown so that suspendSafeResult reports it as a failed Result instead of
     * letting it escape.
     */
    override suspend fun getFileById(path: String): Result<CloudFile> = suspendSafeResult {
        when (val result = dropboxManager.getAPIWrapper().getItemById(path)) {
            is DropboxResult.Error -> throw Exception(result.exception)
            is DropboxResult.Success -> {
                // A missing parentId also falls back to an empty string, the same value that
                // "Root" is turned into below.
                val parentFolder = result.data.parentId ?: ""
                val user = dropboxManager.getSelectedAccount()
                // The root folder is addressed with an empty parent
                mapper.mapToCloudFile(result.data, user, parentId = parentFolder.takeUnless { it == "Root" }.orEmpty())
            }
        }
    }

    override suspend fun getFiles(
        path: String?,
        nextPage: String?,
        pageSize: Int?
    ): Result<Page<String, CloudFile>> = suspendSafeResult {
        // A null path and the literal "Root" both become an empty string, while any other path
        // passes through unchanged; for example, "Root" becomes "" and "/docs" stays "/docs". The
        // same value becomes the parentId of every listed child.
        val pathOrRoot = path.takeUnless { it == "Root" }.orEmpty()
        val cursor = nextPage.orEmpty()
        val dropboxResult = dropboxManager.getAPIWrapper().listFoldersAndFiles(path = pathOrRoot, cursor = cursor)
        when (dropboxResult) {
            is DropboxResult.Error -> throw Exception(dropboxResult.exception)
            is DropboxResult.Success -> mapDropboxFiles(dropboxResult.data, pathOrRoot)
        }
    }

    /**
     * Every entry on the page gets the same account and parent path, and the SDK cursor is passed
     * through unchanged as the key for the next page.
     */
    private suspend fun mapDropboxFiles(
        paginatedResult: CloudFileFoldersByPagination,
        pathOrRoot: String
    ): Page<String, CloudFile> {
        val user = dropboxManager.getSelectedAccount()
        val files = paginatedResult.filesFoldersList.map { dropboxFile ->
            mapper.mapToCloudFile(
                file = dropboxFile,
                account = user,
                parentId = pathOrRoot
            )
        }
        // An empty cursor from Dropbox means there are no more pages, so hasMore is false.
        return Page(nextPage = paginatedResult.nextPageCursor,
            hasMore = paginatedResult.nextPageCursor.isNotEmpty(),
            values = files
        )
    }

    override suspend fun downloadFile(fileId: String, name: String?, destPath: String?): Result<String> =
        suspendSafeResult {
        // A destPath from the caller takes priority; otherwise files go to the app's cloud
        // download directory.
        val finalDestPath = destPath ?: pathsProvider.getDownloadCloudFilesDirectoryPath()
        // The whole block, including creating the directory and opening the stream, is repeated on
        // each attempt, so each retry writes the same file again from the start.
        retryIO(times = RETRY_TIMES, maxDelay = MAX_DELAY) {
            val downloadDirectory = File(finalDestPath)
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdirs()
            }
            // The file name falls back to fileId. An existing file is reused, and opening
            // FileOutputStream without append truncates it.
            val destinationFile = File(downloadDirectory, name ?: fileId)
            if (!destinationFile.exists()) destinationFile.createNewFile()
            val outputStream = FileOutputStream(destinationFile)
            val dropboxResult = dropboxManager.getAPIWrapper().download(outputStream, fileId)
            // The stream is closed before the result is checked, so the file is complete on
            // success and can be deleted on error.
            outputStream.flush()
            outputStream.close()
            when (dropboxResult) {
                is DropboxResult.Error -> {
                    // The partial file is removed before throwing, so a failed attempt leaves
                    // nothing at the destination path.
                    destinationFile.delete()
                    dropboxResult.exception.printStackTrace()
                    throw IOException("Error downloading files")
                }

                is DropboxResult.Success -> destinationFile.path
            }
        }
    }

    /**
     * Only CloudUpdateParams.Dropbox is accepted. The cast runs before suspendSafeResult, so any
     * other subtype reaches the caller as a thrown ClassCastException rather than an error Result.
     */
    override suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> = (updateParams as CloudUpdateParams.Dropbox).let { dropbox ->
        val file = File(dropbox.localFilePath)
        suspendSafeResult {
            retryIO(times = RETRY_TIMES, maxDelay = MAX_DELAY) {
                dropboxManager.getAPIWrapper().updateFile(
                    file,
                    dropbox.fileId,
                    dropbox.overrideValue,
                )
            }
        }
    }

    override suspend fun deleteFile(fileId: String): Result<Unit> = suspendSafeResult {
        dropboxManager.getAPIWrapper().deleteFileOrFolder(fileId)
    }

    /**
     * A null parentId targets the root as an empty string. The id returned on success is resolved
     * through getFileById, and that call's Result is returned as it is.
     */
    override suspend fun createFolder(parentId: String?, name: String): Result<CloudFile> {
        return try {
            when (val result = dropboxManager.getAPIWrapper().createFolder(name, parentId.orEmpty())) {
                is DropboxResult.Error -> com.android.common.models.Result.Error(result.exception)
                is DropboxResult.Success -> getFileById(result.data)
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }


    override suspend fun uploadFile(
        parentId: String?,
        localPath: String,
        isCopy: Boolean?,
    ): Result<Unit> = suspendSafeResult {
        // The File is built once and the same object is reused on every upload attempt.
        val file = File(localPath)
        retryIO(times = RETRY_TIMES, maxDelay = MAX_DELAY) {
            dropboxManager.getAPIWrapper().uploadFile(
                file,
                remoteParentIdToUpload = parentId.orEmpty(),
                true,
            )
        }
    }

    override suspend fun renameFile(
        fileId: String,
        newName: String,
    ): Result<CloudFile> {
        return try {
            // The id returned from a successful rename is looked up again, so the CloudFile that
            // comes back reflects the new name.
            when (val result = dropboxManager.getAPIWrapper().rename(fileId, newName)) {
                is DropboxResult.Error -> Result.Error(result.exception)
                is DropboxResult.Success -> getFileById(result.data)
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun downloadFolder(
        fileId: String,
        name: String,
        destPath: String?,
    ): Result<String> = suspendSafeResult {
        retryIO(times = RETRY_TIMES, maxDelay = MAX_DELAY) {
            // The folder is saved as a zip named after the folder; for example, name "Reports"
            // produces Reports.zip. createNewFile keeps an existing file, and the stream then
            // truncates it.
            val downloadDirectory = File(destPath ?: pathsProvider.getDownloadCloudFilesDirectoryPath())
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdirs()
            }
            val destinationFile = File(downloadDirectory, "$name.zip")
            destinationFile.createNewFile()
            val outputStream = FileOutputStream(destinationFile)
            val dropboxResult = dropboxManager.getAPIWrapper().downloadFolder(outputStream, fileId)
            outputStream.flush()
            outputStream.close()
            when (dropboxResult) {
                is DropboxResult.Error -> {
                    destinationFile.delete()
                    throw IOException("Error downloading files")
                }

                is DropboxResult.Success -> destinationFile.path
            }
        }
    }

    companion object {
        /**
         * These limits are shared by all four retryIO calls in this class.
         */
        private const val RETRY_TIMES = 50
        private const val MAX_DELAY = 2000L
    }
}
