/*
 * Uploads a local file to a cloud provider and records its progress in the cloud queue. It stores
 * a WORKING queue item before calling the repository, then stores a copy of that item marked ERROR
 * or COMPLETED, and returns the upload result.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.CloudQueueManager
import com.android.domain.FilesRepository
import com.android.domain.models.CloudQueue
import com.android.domain.models.QueueStatus
import java.util.Date

class UploadFileToCloudUseCaseImpl(
    private val filesRepository: FilesRepository,
    private val cloudQueueManager: CloudQueueManager
) : UploadFileToCloudUseCase {

    override suspend fun execute(params: UploadFileToCloudUseCase.Params): Result<Unit> {
        // This item is built once and reused for the final status, so its date keeps the time the
        // upload started.
        val file = getCloudQueue(params)
        cloudQueueManager.storeToCloudQueue(file)

        // The repository result is returned unchanged; the also block only adds the queue update.
        return filesRepository.uploadFile(
                provider = FileId.cloudTypeToFileProvider(params.type),
                account = params.ownerId,
                localPath = params.path,
                parentId = params.parentId,
            ).also { result ->
                when (result) {
                    is Result.Error ->
                        cloudQueueManager.storeToCloudQueue(file.copy(status = QueueStatus.ERROR))
                    is Result.Success ->
                        cloudQueueManager.storeToCloudQueue(file.copy(status = QueueStatus.COMPLETED))
                }
            }
    }

    private fun getCloudQueue(params: UploadFileToCloudUseCase.Params) =
        CloudQueue.UploadFile(
            type = params.type,
            localFilePath = params.path,
            fileName = params.fileName,
            parentId = params.parentId,
            ownerId = params.ownerId,
            status = QueueStatus.WORKING,
            date = Date().time)
}
