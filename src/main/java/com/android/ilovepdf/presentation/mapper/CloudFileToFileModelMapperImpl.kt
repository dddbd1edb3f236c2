/*
 * Converts a cloud file model into the local FileModel used by the presentation layer, and
 * attaches provider-specific CloudFileData so the file can still be traced to its cloud service.
 * mapFile fills the shared fields with fallback values and passes the cloud part to getCloudData,
 * which picks a CloudFileData subtype by cloud type. A caller-supplied extension takes precedence
 * over the file's own extension in both the FileModel and the CloudFileData.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.CloudType
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.model.CloudFileModel
import com.solsatro.ilovepdfsdk.params.CloudFileData

class CloudFileToFileModelMapperImpl : CloudFileToFileModelMapper {

    override fun mapFile(cloudFile: CloudFileModel, extension: String?, originalExtension: String?): FileModel {
        // Null fallbacks apply: a missing localPath or extension becomes "", and a missing
        // creationTime or size becomes 0. For every cloud file, totalFiles is 0 and isFavorite is
        // false. Example: passing extension "PDF" for a file whose own extension is "docx" yields
        // "PDF".
        return FileModel(
            name = cloudFile.name,
            type = if (cloudFile.isFolder) FileType.FOLDER else FileType.DOC,
            path = cloudFile.localPath ?: "",
            extension = extension ?: cloudFile.extension ?: "",
            creationDate = cloudFile.creationTime ?: 0,
            size = cloudFile.size ?: 0,
            totalFiles = 0,
            isFavorite = false,
            cloudFileData = getCloudData(cloudFile, extension, originalExtension)
        )
    }

    private fun getCloudData(
        cloudFile: CloudFileModel,
        extension: String?,
        originalExtension: String?
    ): CloudFileData {
        // The when returns a value and has no else branch, so it must cover every CloudType. A new
        // cloud type needs its own branch here.
        return when (cloudFile.type) {
            // The same ownerId lands in a different field for each provider: mail for Drive,
            // dropboxToken for Dropbox, and _ownerId for OneDrive and SharePoint.
            CloudType.Drive -> CloudFileData.Drive(
                fileId = cloudFile.id,
                mail = cloudFile.ownerId,
                fileName = cloudFile.name,
                isFolder = cloudFile.isFolder,
                extension = extension ?: cloudFile.extension,
                parentId = cloudFile.parentId,
                originalExtension = originalExtension,
                thumbnail = cloudFile.thumbnail
            )

            // Dropbox files must carry a revision, because revision!! throws NullPointerException
            // when it is null.
            CloudType.Dropbox -> CloudFileData.Dropbox(
                fileId = cloudFile.id,
                dropboxToken = cloudFile.ownerId,
                revision = cloudFile.revision!!,
                fileName = cloudFile.name,
                isFolder = cloudFile.isFolder,
                extension = extension ?: cloudFile.extension,
                parentId = cloudFile.parentId,
                originalExtension = originalExtension,
                thumbnail = cloudFile.thumbnail
            )

            CloudType.OneDrive -> CloudFileData.OneDrive(
                fileId = cloudFile.id,
                _ownerId = cloudFile.ownerId,
                fileName = cloudFile.name,
                isFolder = cloudFile.isFolder,
                extension = extension ?: cloudFile.extension,
                parentId = cloudFile.parentId,
                originalExtension = originalExtension,
                thumbnail = cloudFile.thumbnail
            )

            // SharePoint files must carry a siteId, because siteId!! throws NullPointerException
            // when it is null.
            CloudType.SharePoint -> CloudFileData.SharePoint(
                fileId = cloudFile.id,
                _ownerId = cloudFile.ownerId,
                fileName = cloudFile.name,
                isFolder = cloudFile.isFolder,
                extension = extension ?: cloudFile.extension,
                parentId = cloudFile.parentId,
                originalExtension = originalExtension,
                siteId = cloudFile.siteId!!,
                thumbnail = cloudFile.thumbnail
            )
        }
    }
}
