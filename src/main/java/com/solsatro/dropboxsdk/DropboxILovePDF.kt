package com.solsatro.dropboxsdk

import com.dropbox.core.v2.users.FullAccount
import com.solsatro.dropboxsdk.api.DropboxResult
import com.solsatro.dropboxsdk.common.ThumbnailFormat
import com.solsatro.dropboxsdk.common.ThumbnailSize
import com.solsatro.dropboxsdk.models.CloudFile
import com.solsatro.dropboxsdk.models.CloudFileFoldersByPagination
import com.solsatro.dropboxsdk.models.StorageSpace
import java.io.File
import java.io.OutputStream

/**
 * DropboxILovePDF is the main Interface in Dropbox SDK
 * which provides all the files operations APIs to handle and manage the files
 * in your cloud storage.
 *
 * All the methods of this interface are suspending functions,
 * to assume the job they are running in inside a coroutine.
 */
interface DropboxILovePDF {

    /**
     * Despite the name, the entries are MIME types, not file extensions. The getter has no backing
     * field, so each read builds a new list. listFoldersAndFiles uses this property as its default
     * argument. Default values are evaluated against the receiver at call time, so an
     * implementation that overrides this property also changes the default filter for listing.
     */
    val cloudValidExtensions: List<String>
        get() = listOf(
            "application/pdf",
            "image/avif",
            "image/gif",
            "image/jpeg",
            "image/tiff",
            "image/png",
            "image/webp",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"
        )

    /**
     * Permits to get the information environment relative to the authenticated user in Dropbox.
     * @return A [DropboxUser] Object
     */
    suspend fun getCurrentFullAccountData(): DropboxUser

    /**
     * Permits to get the [FullAccount] object from current authenticated user in Dropbox.
     * @return A [DropboxResult] with the [FullAccount] of the current user
     */
    suspend fun getCurrentAccount(): DropboxResult<FullAccount>

    /**
     * Returns a array of [CloudFile] from a given path with cursor method pagination.
     *
     * @param path Path to retrieve folders and files from it.
     * @param cursor Cursor pagination
     * @param validExtensions list of valid extension to include in the query. (by default [cloudValidExtensions])
     * @return [CloudFileFoldersByPagination] object with list of folders and files within the provided path
     */

    suspend fun listFoldersAndFiles(
        path: String,
        cursor: String,
        validExtensions:List<String> = cloudValidExtensions
    ): DropboxResult<CloudFileFoldersByPagination>


    /**
     * Gets the [CloudFile] with metadata contained.
     *
     * @param itemId Id of the item to retrieve their metadata.
     * @return a [CloudFile] object within the metadata of the file or folder
     */
    suspend fun getItemById(itemId: String): DropboxResult<CloudFile>


    /**
     * Returns a temporary link to the path or id of file provided.
     *
     * @param path The path or id of the file to make linked.
     * @return String with the link.
     */
    suspend fun getTemporaryLink(path: String): DropboxResult<String>

    /** Get a thumbnail for a file.
     *
     * @param thumbnailFormat By default the JPEG value. [ThumbnailFormat]
     * @param thumbnailSize By default the W128H128 value. [ThumbnailSize]
     */
    suspend fun getFileThumbnail(fileId: String, thumbnailFormat: ThumbnailFormat = ThumbnailFormat.JPEG, thumbnailSize: ThumbnailSize = ThumbnailSize.W128H128): ByteArray

    /**
     * Upload a local file to the remote folder (Id)
     *
     * @param localFile Local file to upload to cloud system.
     * @param remoteParentIdToUpload Id in cloud to upload the local file.
     * @param withAutorename By default = false, force a rename of overwrite in the uploaded file.
     */
    suspend fun uploadFile(
        localFile: File,
        remoteParentIdToUpload: String,
        withAutorename: Boolean = false
    ): DropboxResult<String>

    /**
     * Update a content of an existing file in the path previously indicated.
     * @param localFile Local file to update to cloud system.
     * @param fileId to override in cloud system.
     * @param revValueToOverride the revision value that is being overwritten in cloud storage.
     */
    suspend fun updateFile(
        localFile: File,
        fileId: String,
        revValueToOverride: String
    )

    /**
     * Permite obtener un link o id de la carpeta donde se almacena un elemento.
     *
     * @param itemId is the id of the file to get the ID parent path where it is stored.
     * @return Url absoluta, tambien puede ser Id
     */
    suspend fun getParentIdByItemId(itemId: String): DropboxResult<String>

    /**
     * Create a new folder with a name in a specific path or id
     *
     * @param folderName Name to create for the new folder
     * @param parentId Is path to put the new folder inside
     * @return Url path for the new Folder, or String with Id
     */
    suspend fun createFolder(folderName: String, parentId: String = ""): DropboxResult<String>

    /**
     * Saves the data behind a URL to a file in Dropbox.
     *
     * @param remotePath Is the Id or absolute path to upload the file to.
     * @param url is the URL to read and copy to Dropbox.
     */
    suspend fun saveUrl(remotePath: String, url: String): DropboxResult<String>

    /**
     * Download the selected file to a local OutputStream file
     *
     * @param outputStream to save the file content
     * @param fileId Is the id of file to be downloaded.
     */
    suspend fun download(outputStream: OutputStream, fileId: String): DropboxResult<String>

    /**
     * Download the selected folder to a local OutputStream zip file
     *
     * @param outputStream to save the zip folder content
     * @param folderId Is the id of folder to be downloaded.
     */
    suspend fun downloadFolder(outputStream: OutputStream, folderId: String): DropboxResult<String>

    /**
     * Delete a existing file or folder from Dropbox Cloud Storage.
     *
     * @param fileFolderId path or id of folder
     */
    suspend fun deleteFileOrFolder(fileFolderId: String): DropboxResult<String>


    /**
     * Copy a file or folder to a different location in the user's Dropbox.
     *
     * @param fromPath Path to copy.
     * @param toPath Path to copy to.
     * @param autorename By default = true.
     */
    suspend fun copy(fromPath: String, toPath: String, autorename:Boolean = true): DropboxResult<String>

    /**
     * Move a file or folder to a different location in the user's Dropbox.
     *
     * @param fromPath Path to move.
     * @param toPath Path to move to.
     */
    suspend fun move(fromPath: String, toPath: String): DropboxResult<String>

    /**
     * Takes a path or id plus a bare new name. By contrast, move and copy take a full destination
     * path.
     */
    suspend fun rename(pathOrId: String, newName: String): DropboxResult<String>
    /**
     * Returns a plain String rather than a DropboxResult, unlike most operations here. Callers
     * therefore get no result wrapper to inspect for failure, just as with
     * getCurrentFullAccountData and getFileThumbnail.
     */
    suspend fun getSharedLinkByFile(idFileToShared: String): String
    /**
     * Wraps the StorageSpace in a DropboxResult, in the same way as getCurrentAccount and
     * getItemById.
     */
    suspend fun getDropboxStorageSpace(): DropboxResult<StorageSpace>
}
