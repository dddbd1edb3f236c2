/*
 * Implements CloudFileManager on top of the Google Drive client. It lists and fetches files,
 * renames them, moves them to trash, creates folders, uploads and updates content, and downloads
 * single files or whole folders. Each Drive File record is mapped into a CloudFile of type Drive,
 * and "root" is used whenever a folder id is missing or null. Downloads go into a local directory
 * chosen by the caller or by PathsProvider, and each top-level target path passes
 * isInsideDirectory before it is created. Folder downloads walk the tree recursively and stream
 * every file into one zip.
 */
package com.android.ilovepdf.cloud

import com.android.common.models.CloudFile
import com.android.common.models.CloudType
import com.android.common.models.CloudUpdateParams
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.common.models.safeResult
import com.android.common.models.suspendSafeResult
import com.android.data.filemanager.CloudFileManager
import com.android.data.utils.FileNameUtil
import com.android.domain.PathsProvider
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.utils.getMimeType
import com.android.ilovepdf.utils.CloudExceptions
import com.android.ilovepdf.utils.MimeTypes
import com.android.ilovepdf.utils.retryIO
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.http.HttpResponse
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * requestInitializer supplies the selected account name, which becomes ownerId on every mapped
 * file; drive makes the API calls and pathsProvider gives the default download directory.
 */
class DriveCloudFileManager(
    private val requestInitializer: GoogleAccountCredential,
    private val drive: Drive,
    private val fileNameUtil: FileNameUtil,
    private val pathsProvider: PathsProvider
) : CloudFileManager {

    /**
     * An empty path reads the Drive root itself. setFields limits the response to what the mapping
     * below reads; parentId falls back to "" when Drive returns no parents, and owner name and
     * picture come from the first owner only.
     */
    override suspend fun getFileById(path: String): Result<CloudFile> {
        return safeResult {
            val driveFile = drive.files().get(if (path.isEmpty()) "root" else path)
                .setFields("id, name, createdTime, thumbnailLink, size, fileExtension, kind, mimeType, modifiedTime, trashed, shared, parents, owners")
                .execute()

            // isFolder is true for any mime type containing "folder", such as
            // application/vnd.google-apps.folder. The selectedAccountName!! throws if no account
            // is selected on the credential.
            CloudFile(
                id = driveFile.id,
                type = CloudType.Drive,
                isFolder = driveFile.mimeType.contains("folder"),
                name = driveFile.name,
                size = driveFile.getSize(),
                thumbnail = driveFile.thumbnailLink,
                creationTime = driveFile.createdTime.value,
                extension = MimeTypes.getExtensionForMimeType(driveFile.mimeType),
                lastModificationTime = driveFile.modifiedTime.value,
                ownerId = requestInitializer.selectedAccountName!!,
                isSharedWithMe = driveFile.shared,
                parentId = driveFile.parents?.first() ?: "",
                ownerName = driveFile.owners?.first()?.displayName,
                ownerPicture = driveFile.owners?.first()?.photoLink
            )

        }

    }

    /**
     * A null path lists the root and also adds items shared with the user; a non-null path, even
     * "root" written out, lists only that folder's children. Trashed items and mime types outside
     * the MimeTypes filter are left out.
     */
    override suspend fun getFiles(
        path: String?,
        nextPage: String?,
        pageSize: Int?
    ): Result<Page<String, CloudFile>> {
        return safeResult {
            val folderId = path ?: "root"
            val isRoot = path == null
            val mimeTypes =
                MimeTypes.getMimeTypeForDriveQuery()

            // At the root, files shared with the user are listed as well
            val query = "'$folderId' in parents and trashed = false and ($mimeTypes) " +
                    (if (isRoot) "or sharedWithMe = true and trashed = false and ($mimeTypes)" else "")

            // The fields include nextPageToken, which becomes Page.nextPage; hasMore is true
            // exactly when Drive returned a token.
            val request = drive.files().list().setQ(query).setSpaces("drive").setPageSize(pageSize)
                .setFields("nextPageToken, files(id, name, createdTime, thumbnailLink, size, fileExtension, kind, mimeType, modifiedTime, trashed, shared, owners)")
            nextPage?.let { request.pageToken = it }
            request.execute().run {

                Page(
                    nextPage = nextPageToken,
                    hasMore = nextPageToken != null,
                    values = files.map {
                        // parentId is the queried folder id, so everything listed at the root,
                        // shared items included, reports "root" as its parent.
                        CloudFile(
                            id = it.id,
                            type = CloudType.Drive,
                            isFolder = it.mimeType.contains("folder"),
                            name = it.name,
                            size = it.getSize(),
                            thumbnail = it.thumbnailLink,
                            creationTime = it.createdTime.value,
                            extension = MimeTypes.getExtensionForMimeType(it.mimeType),
                            lastModificationTime = it.modifiedTime.value,
                            ownerId = requestInitializer.selectedAccountName!!,
                            isSharedWithMe = it.shared,
                            parentId = folderId,
                            ownerName = it.owners?.first()?.displayName,
                            ownerPicture = it.owners?.first()?.photoLink
                        )
                    }
                )
            }
        }
    }

    /**
     * The file is saved in destPath or the default cloud downloads directory, named by name or,
     * when that is null, by the file id. The write runs inside retryIO(times = 50, maxDelay =
     * 2000L).
     */
    override suspend fun downloadFile(
        fileId: String,
        name: String?,
        destPath: String?
    ): Result<String> {
        val filePath = destPath ?: pathsProvider.getDownloadCloudFilesDirectoryPath()
        val filename = name ?: fileId
        return suspendSafeResult(actionToExecute = {
            retryIO(times = 50, maxDelay = 2000L) {
                val downloadsDirectory = java.io.File(filePath)
                if (!downloadsDirectory.exists()) {
                    downloadsDirectory.mkdirs()
                }
                val outputFile = java.io.File(downloadsDirectory, filename)
                // Example: with directory /d/dl, the name "a.pdf" resolves to /d/dl/a.pdf and
                // passes, while "../x" resolves to /d/x and throws before any file is created.
                if (!isInsideDirectory(downloadsDirectory, outputFile)) {
                    throw IllegalArgumentException("Invalid file name: $filename")
                }
                // createNewFile leaves an existing file in place; outputStream then truncates it,
                // so downloading again overwrites the earlier copy.
                outputFile.createNewFile()
                // The stream is closed before the path is returned, so callers see the complete
                // file, and also when the download fails partway.
                outputFile.outputStream().use {
                    // executeMediaAndDownloadTo writes the file's raw bytes; Google Docs types
                    // have no raw bytes and go through transformAndDownloadFile instead.
                    drive.files().get(fileId).executeMediaAndDownloadTo(it as OutputStream)
                }
                outputFile.path
            }
        }, onError = {
            val downloadsDirectory = java.io.File(filePath)
            if (!downloadsDirectory.exists()) {
                downloadsDirectory.mkdirs()
            }
            val outputFile = java.io.File(downloadsDirectory, filename)
            if (isInsideDirectory(downloadsDirectory, outputFile)) {
                // The onError block rebuilds the same path and deletes the file only when it lies
                // inside the directory, so a rejected name never leads to a delete elsewhere.
                outputFile.delete()
            }
        })
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before the comparison. Adding the
     * separator rejects the directory itself and siblings sharing its prefix: with base /d/dl,
     * /d/dl/a.pdf passes but /d/dl2/a.pdf fails.
     */
    private fun isInsideDirectory(directory: java.io.File, file: java.io.File): Boolean {
        val basePath = directory.canonicalPath
        return file.canonicalPath.startsWith(basePath + java.io.File.separator)
    }

    /**
     * Exports the file into transformMimeType and saves it under name, with a single attempt:
     * there is no retryIO wrapper and no onError block here.
     */
    override suspend fun transformAndDownloadFile(
        transformMimeType: String,
        fileId: String,
        name: String,
        destPath: String?
    ): Result<String> {
        return safeResult {

            val filePath = destPath ?: pathsProvider.getDownloadCloudFilesDirectoryPath()
            val downloadsDirectory = java.io.File(filePath)
            if (!downloadsDirectory.exists()) {
                downloadsDirectory.mkdirs()
            }
            val outputFile = java.io.File(downloadsDirectory, name)
            // The same containment rule as downloadFile applies, so a name such as "../x" throws
            // before anything is written.
            if (!isInsideDirectory(downloadsDirectory, outputFile)) {
                throw IllegalArgumentException("Invalid file name: $name")
            }
            outputFile.createNewFile()
            // The stream is closed before the path is returned, so callers see the complete
            // exported file, and also when the export fails partway.
            outputFile.outputStream().use {
                // export converts to the requested type, for example "application/pdf"; Drive
                // allows export only for Google Workspace documents.
                drive.files().export(fileId, transformMimeType)
                    .executeAndDownloadTo(it as OutputStream)
            }
            outputFile.path
        }
    }

    /**
     * Only the name is sent, so parents and content stay unchanged. The result is then read again
     * through getFileById, and a root parent is turned into "", the same value createFolder gives
     * for a null parent.
     */
    override suspend fun renameFile(fileId: String, newName: String): Result<CloudFile> {
        return try {
            // Create a new File instance to update with the new name
            val meta = File().apply {
                name =
                    newName
            }
            // Update the file name on Google Drive
            drive.files().update(fileId, meta)
                .setFields("name") // Specify the fields to return in the response
                .execute()

            getFileById(fileId)
            getFileById(fileId).let {
                when (it) {
                    is Result.Error -> it
                    is Result.Success -> {
                        // getFileById returns the real root id rather than the "root" alias, so
                        // isRootFileId may need one more request to recognise it.
                        if (isRootFileId(it.data.parentId)) {
                            Result.Success(it.data.copy(parentId = ""))
                        } else it
                    }

                }
            }


        } catch (e: Exception) {
            Result.Error(CloudExceptions.getException(e))
        }
    }

    /**
     * Only CloudUpdateParams.Drive is accepted; the cast comes before the try, so any other
     * subtype throws ClassCastException instead of returning Result.Error.
     */
    override suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> {
        val updateParams = updateParams as CloudUpdateParams.Drive
        val fileId = updateParams.fileId
        val localFilePath = updateParams.localFilePath
        return try {
            retryIO(times = 50, maxDelay = 2000L) {
                // Exceptions from startUpdate reach retryIO, and whatever escapes it is turned
                // into Result.Error through CloudExceptions.
                startUpdate(fileId, localFilePath)
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            Result.Error(CloudExceptions.getException(e))
        }
    }

    /**
     * Setting trashed = true moves the file to the Drive trash rather than deleting it for good;
     * getFiles then no longer lists it.
     */
    override suspend fun deleteFile(fileId: String): Result<Unit> {
        val fileMetadata = File()
        fileMetadata.trashed = true
        return try {
            drive.files().update(fileId, fileMetadata).execute()
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(CloudExceptions.getException(e))
        }
    }

    /**
     * A null parentId creates the folder at the root. The returned parentId is the caller's value,
     * or "" for the root, not the id Drive reports.
     */
    override suspend fun createFolder(parentId: String?, name: String): Result<CloudFile> {
        return try {
            val fileMetadata = File().apply {
                this.name = name
                this.mimeType = "application/vnd.google-apps.folder"
                this.parents = listOf(parentId ?: "root")
            }
            // The created File is used only for its id; the full record is fetched again with
            // getFileById.
            val file = drive.files().create(fileMetadata).execute()
            getFileById(file.id).let {
                when (it) {
                    is Result.Error -> it
                    is Result.Success -> Result.Success(
                        it.data.copy(
                            parentId = parentId ?: ""
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Result.Error(CloudExceptions.getException(e))
        }
    }

    /**
     * Uploads as a new file under parentId or the root, named by getFileName, with the mime type
     * taken from the local path. The metadata is built inside retryIO, so each attempt starts from
     * fresh values.
     */
    override suspend fun uploadFile(parentId: String?, localPath: String, isCopy: Boolean?) =
        suspendSafeResult {
            retryIO(times = 50, maxDelay = 2000L) {
                val localFile = java.io.File(localPath)
                val fileMetadata = File().apply {
                    this.name = getFileName(isCopy, localFile)
                    this.parents = listOf(parentId ?: "root")
                }
                val fileContent = FileContent(localPath.getMimeType(), localFile)
                drive.files().create(fileMetadata, fileContent).setFields("id, parents").execute()
                Unit
            }
        }

    /**
     * With isCopy true, "report.pdf" becomes "report-copy.pdf"; with null or false the local name
     * is kept.
     */
    fun getFileName(isCopy: Boolean?, localFile: java.io.File) =
        if (isCopy == true) localFile.name.replace(
            localFile.nameWithoutExtension, "${
                localFile.nameWithoutExtension
            }-copy"
        )
        else localFile.name

    /**
     * The empty metadata leaves name and parents as they are, so only the content is replaced from
     * the local file.
     */
    private fun startUpdate(fileId: String, localFilePath: String) {
        val fileMetadata = File()
        val fileContent = FileContent("", java.io.File(localFilePath))
        drive.files().update(fileId, fileMetadata, fileContent).execute()
    }

    /**
     * The zip is written to destPath/name.zip. Exceptions from the walk are not caught here and
     * reach the caller; on success the returned value is always Result.Success("").
     */
    override suspend fun downloadFolder(
        fileId: String, name: String, destPath: String?
    ): Result<String> {
        downloadFolderRecursively(fileId, name, destPath)
        return Result.Success("")
    }

    // Subfolders are written into the same zip, with the folder name as the entry path
    private fun downloadFolderRecursively(
        folderId: String,
        name: String? = null,
        destinationPath: String?,
        zipOutputStream: ZipOutputStream? = null
    ) {
        // A call with no zip stream is the top level: only it checks the target, opens the zip
        // file and closes it, while subfolder calls write into the caller's stream.
        val isSubFolder = zipOutputStream != null
        if (!isSubFolder &&
            !isInsideDirectory(java.io.File("$destinationPath"), java.io.File("$destinationPath/$name.zip"))
        ) {
            throw IllegalArgumentException("Invalid file name: $name")
        }
        val outputFile =
            if (!isSubFolder) FileOutputStream("$destinationPath/$name.zip") else null
        val zipStream = (zipOutputStream ?: ZipOutputStream(outputFile))

        val files = getAllFilesAndFoldersInFolder(drive, folderId)
        // Example: a folder "Docs" holding a.pdf and a subfolder "Img" with b.png yields entries
        // "a.pdf" and "Img/b.png".
        files.forEach { file ->
            if (file.mimeType == "application/vnd.google-apps.folder") {
                // It's a folder
                downloadFolderRecursively(
                    folderId = file.id,
                    destinationPath = file.name,
                    zipOutputStream = zipStream
                )
            } else {
                // It's a file
                downloadFileAndPutInZip(file, destinationPath, zipStream, !isSubFolder)
            }
        }
        // Closing the ZipOutputStream writes the zip's central directory and also closes the
        // underlying FileOutputStream.
        if (!isSubFolder) {
            zipStream?.close()
            outputFile?.close()
        }
    }

    /**
     * firstIteration is true for files directly in the downloaded folder, which enter the zip
     * under their bare name; deeper files are prefixed with destinationPath, the subfolder's name.
     * putNextEntry throws ZipException when the same entry name was already added.
     */
    private fun downloadFileAndPutInZip(
        file: File,
        destinationPath: String?,
        zos: ZipOutputStream,
        firstIteration: Boolean
    ) = safeExecution {
        val inputStream =
            getDownloadResponse(file).content
        val entryName =
            if (!firstIteration) "$destinationPath/${file.name}" else file.name
        zos.putNextEntry(ZipEntry(entryName))
        // use closes the HTTP content stream after copying, while zos stays open for the next
        // entry.
        inputStream.use { it.copyTo(zos) }
        zos.closeEntry()
    }

    // Google Docs files can't be downloaded directly, so they are exported as PDF
    private fun getDownloadResponse(file: File): HttpResponse {
        // The extension is derived from the mime type before isGoogleDocs checks it; an exported
        // document keeps its Drive name as the zip entry name.
        return if (MimeTypes.isGoogleDocs(MimeTypes.getExtensionForMimeType(file.mimeType))) {
            drive.files().export(file.id, "application/pdf").executeMedia()
        } else {
            drive.files().get(file.id).executeMedia()
        }
    }

    /**
     * Unlike getFiles, the query has no trashed or mime filter, so trashed children and all types
     * are included. Pages are fetched until nextPageToken is null, so the list holds every child.
     */
    private fun getAllFilesAndFoldersInFolder(drive: Drive, folderId: String): List<File> {
        val files = mutableListOf<File>()
        val query = "'$folderId' in parents"
        var result = drive.files().list().setQ(query).execute()

        // Adding files from the first request
        files.addAll(result.files)

        // Check if there are more pages of results and continue fetching if so
        while (result.nextPageToken != null) {
            result = drive.files().list().setQ(query).setPageToken(result.nextPageToken).execute()
            files.addAll(result.files)
        }

        return files
    }

    /**
     * The literal alias "root" matches at once; any other id costs a request for the root's real
     * id.
     */
    private suspend fun isRootFileId(fileId: String?): Boolean {
        if (fileId == "root") return true
        val rootFile = drive.files().get("root").setFields("id").execute()
        return fileId == rootFile.id
    }
}
