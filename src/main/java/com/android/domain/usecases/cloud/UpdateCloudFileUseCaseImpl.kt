package com.android.domain.usecases.cloud

import com.android.common.exceptions.NoPermissionsException
import com.android.common.exceptions.StorageQuotaException
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.common.models.CloudUpdateParams
import com.android.common.models.Result
import com.android.domain.CloudQueueManager
import com.android.domain.FilesRepository
import com.android.domain.LocalCloudManager
import com.android.domain.models.CloudQueue
import com.android.domain.models.LocalCloudFileParams
import com.android.domain.models.QueueStatus
import com.android.domain.models.UploadStatus
import kotlinx.coroutines.delay
import java.util.Date

/** Implementation of [UpdateCloudFileUseCase]
 *  */
class UpdateCloudFileUseCaseImpl(
    private val repository: FilesRepository,
    private val localCloudManager: LocalCloudManager,
    private val cloudQueueManager: CloudQueueManager
    ) : UpdateCloudFileUseCase {

    /** Uploads file to the file provider specified in [updateParams]
     *
     * Updates [LocalCloudManager] data on provided [LocalCloudFileParams]
     *
     * Adds work item to the [CloudQueueManager] queue with [QueueStatus.WORKING] status and marks
     * the local file with [UploadStatus.UPLOADING] prior to uploading.
     *
     * Updates [CloudQueueManager] work item with [QueueStatus.COMPLETED] or
     * [QueueStatus.ERROR] status on upload complete, and the local file with [UploadStatus.UPLOADED]
     * or an upload error status.
     *
     * Delays for 2000 milliseconds, so client UI has time to present
     * upload status result, then returns upload result.
     * */
    override suspend fun execute(updateParams: CloudUpdateParams): Result<Unit> = provider(updateParams).let {
        // Queue and local status are both stored before the upload starts, so the UI shows the
        // upload as in progress while it runs.
        informQueue(updateParams, QueueStatus.WORKING)
        updateLocalInfo(updateParams.fileId, UploadStatus.UPLOADING)

        // The repository result is returned unchanged; the block below only records it.
        repository.updateFile(provider = it, updateParams = updateParams)
            .also { result ->
                when (result) {
                    is Result.Error -> {
                        // Each call builds a new queue item, so the ERROR or COMPLETED entry gets
                        // a newer date than the WORKING one.
                        informQueue(updateParams, QueueStatus.ERROR)
                        // The exception type decides which error status the local file shows.
                        updateLocalInfo(updateParams.fileId, uploadErrorStatus(result.exception))
                    }
                    is Result.Success -> {
                        informQueue(updateParams, QueueStatus.COMPLETED)
                        updateLocalInfo(updateParams.fileId, UploadStatus.UPLOADED)
                    }
                }
                // This runs after either outcome and only after both statuses are stored, so the
                // caller never gets a result before the status is recorded.
                delay(2000L)
            }
    }

    /**
     * If no local info exists for fileId, nothing is stored and null is returned. Otherwise
     * modificationTime is reset on every status change.
     */
    private suspend inline fun updateLocalInfo(fileId: String, uploadStatus: UploadStatus) =
        localCloudManager.getLocalCloudInfo(fileId)?.let {
            localCloudManager.storeLocalCloudInfo(
                it.copy(modificationTime = Date().time, uploadStatus = uploadStatus))
        }

    /**
     * Only Dropbox supplies a parentId, taken from overrideValue; every other provider queues
     * null.
     */
    private suspend inline fun informQueue(updateParams: CloudUpdateParams, status: QueueStatus) =
        cloudQueueManager.storeToCloudQueue(getCloudQueue(updateParams, status))

    /** Returns new [CloudQueue.UpdateFile] based on provided [CloudUpdateParams] and [QueueStatus] */
    private fun getCloudQueue(params: CloudUpdateParams, status: QueueStatus) =
        CloudQueue.UpdateFile(
            type = when(params) {
                is CloudUpdateParams.Drive -> CloudType.Drive
                is CloudUpdateParams.SharePoint -> CloudType.SharePoint
                is CloudUpdateParams.OneDrive -> CloudType.OneDrive
                is CloudUpdateParams.Dropbox -> CloudType.Dropbox
            },
            fileId = params.fileId,
            fileName = params.fileName,
            localFilePath = params.localFilePath,
            overrideValue = if (params is CloudUpdateParams.Dropbox) params.overrideValue else null,
            ownerId = params.ownerId,
            status = status,
            date = Date().time
        )

    /**
     * Only these two exception types get their own status; every other failure maps to
     * UPLOAD_ERROR.
     */
    private fun uploadErrorStatus(exception: Exception) = when(exception) {
        is NoPermissionsException -> UploadStatus.NO_PERMISSION_ERROR
        is StorageQuotaException -> UploadStatus.STORAGE_ERROR
        else -> UploadStatus.UPLOAD_ERROR
    }

    /**
     * This `when` has no else branch, so a new CloudUpdateParams subtype will not compile until it
     * is added here and in getCloudQueue.
     */
    private fun provider(updateParams: CloudUpdateParams) = when(updateParams) {
        is CloudUpdateParams.Dropbox -> FileProvider.DROPBOX
        is CloudUpdateParams.Drive -> FileProvider.GOOGLE_DRIVE
        is CloudUpdateParams.SharePoint -> FileProvider.SHARE_POINT
        is CloudUpdateParams.OneDrive -> FileProvider.ONE_DRIVE
    }
}
