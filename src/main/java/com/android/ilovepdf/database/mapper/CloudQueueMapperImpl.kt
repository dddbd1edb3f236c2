/*
 * Copies cloud queue entries field by field between the domain and Room models, in both
 * directions, for uploads and for updates. The cloud provider is the only field that is actually
 * translated: two private extension functions map between the domain's CloudType and the stored
 * CloudTypeDBModel, and every other field passes through unchanged.
 */
package com.android.ilovepdf.database.mapper

import com.android.common.models.CloudType
import com.android.domain.models.CloudQueue
import com.android.ilovepdf.database.models.CloudTypeDBModel
import com.android.ilovepdf.database.models.UpdateCloudFileQueueDBModel
import com.android.ilovepdf.database.models.UploadCloudFileQueueDBModel

class CloudQueueMapperImpl : CloudQueueMapper {

    /**
     * Upload rows carry parentId, while update rows carry fileId and overrideValue instead, so the
     * two row shapes are mapped separately.
     */
    override fun mapToUploadDBModel(upload: CloudQueue.UploadFile) =
        UploadCloudFileQueueDBModel(
            localFilePath = upload.localFilePath,
            type = upload.type.getType(),
            fileName = upload.fileName,
            parentId = upload.parentId,
            ownerId = upload.ownerId,
            date = upload.date,
            status = upload.status
        )

    override fun mapToUpdateDBModel(update: CloudQueue.UpdateFile) =
        UpdateCloudFileQueueDBModel(
            type = update.type.getType(),
            fileId = update.fileId,
            fileName = update.fileName,
            localFilePath = update.localFilePath,
            ownerId = update.ownerId,
            date = update.date,
            status = update.status,
            overrideValue = update.overrideValue
        )

    override fun mapToUploadCloudQueue(upload: UploadCloudFileQueueDBModel) =
        CloudQueue.UploadFile(
            type = upload.type.getCloudType(),
            localFilePath = upload.localFilePath,
            fileName = upload.fileName,
            parentId = upload.parentId,
            ownerId = upload.ownerId,
            date = upload.date,
            status = upload.status
        )

    override fun mapToUpdateCloudQueue(update: UpdateCloudFileQueueDBModel) =
        CloudQueue.UpdateFile(
            type = update.type.getCloudType(),
            fileId = update.fileId,
            fileName = update.fileName,
            localFilePath = update.localFilePath,
            ownerId = update.ownerId,
            date = update.date,
            status = update.status,
            overrideValue = update.overrideValue
        )

    /**
     * The when is an expression with no else branch. Adding a provider to CloudType stops
     * compilation until a case is added here and in getCloudType below.
     */
    private fun CloudType.getType() = when (this) {
        CloudType.Drive -> CloudTypeDBModel.DRIVE
        CloudType.Dropbox -> CloudTypeDBModel.DROPBOX
        CloudType.OneDrive -> CloudTypeDBModel.ONE_DRIVE
        CloudType.SharePoint -> CloudTypeDBModel.SHARE_POINT
    }

    /**
     * Exact inverse of getType: for example, Drive is stored as DRIVE and read back as Drive, so a
     * row restores the provider it was saved with.
     */
    private fun CloudTypeDBModel.getCloudType() = when (this) {
        CloudTypeDBModel.DRIVE -> CloudType.Drive
        CloudTypeDBModel.DROPBOX -> CloudType.Dropbox
        CloudTypeDBModel.ONE_DRIVE -> CloudType.OneDrive
        CloudTypeDBModel.SHARE_POINT -> CloudType.SharePoint
    }
}
