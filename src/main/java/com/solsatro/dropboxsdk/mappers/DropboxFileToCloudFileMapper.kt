/*
 * Converts Dropbox metadata into the library's CloudFile model. mapToCloudFile first stores the
 * account id in ownerId, then picks mapFolder or mapFile by the metadata's runtime type. Both
 * builders read that stored field, so they depend on mapToCloudFile setting it first.
 */
package com.solsatro.dropboxsdk.mappers

import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import com.solsatro.dropboxsdk.common.getExtension
import com.solsatro.dropboxsdk.models.CloudFile

internal class DropboxFileToCloudFileMapper {

    /**
     * Shared between calls and overwritten on each mapToCloudFile call before either builder runs.
     */
    private lateinit var ownerId: String

    /**
     * Maps a Dropbox FileMetadata or FolderMetadata object into a Cloud File.
     */
    fun mapToCloudFile(metadata: Metadata, currentAccount: String, parentId: String? = null): CloudFile? {
        ownerId = currentAccount.ifEmpty { "" }
        // Any Metadata subtype other than a file or a folder maps to null.
        return when {
            metadata is FolderMetadata -> {
                mapFolder(metadata, parentId)
            }
            metadata is FileMetadata -> {
                mapFile(metadata, parentId)
            }
            else -> null
        }
    }

    /**
     * Folders always report size 0 and keep the default empty rev; a non-null sharedFolderId marks
     * them shared.
     */
    private fun mapFolder(folder: FolderMetadata, parentId: String?) = CloudFile(
        id = folder.id,
        isFolder = true,
        name = folder.name,
        parentId = parentId,
        size = 0L,
        isShared = folder.sharedFolderId != null,
        ownerId = ownerId
    )

    /**
     * Both timestamps come from serverModified as epoch milliseconds, so creation and modification
     * times are always equal.
     */
    private fun mapFile(file: FileMetadata, parentId: String?) = CloudFile(
        id = file.id,
        isFolder = false,
        name = file.name,
        parentId = parentId,
        size = file.size,
        creationTime = file.serverModified.time,
        lastModificationTime = file.serverModified.time,
        extension = file.getExtension(),
        rev = file.rev,
        ownerId = ownerId,
        isShared = file.sharingInfo != null
    )
}
