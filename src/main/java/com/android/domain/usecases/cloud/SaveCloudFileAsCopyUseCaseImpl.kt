/*
 * Uploads a file into a cloud folder as a copy while tracking the upload in the cloud queue.
 * execute first stores a WORKING queue entry, then calls uploadFile, then stores a copy of that
 * entry as ERROR or COMPLETED. Only on success does it delete the local cloud info for
 * isCopyFromId. The upload Result is returned unchanged, so callers see the same outcome that
 * drove the queue status.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.CloudQueueManager
import com.android.domain.FilesRepository
import com.android.domain.LocalCloudManager
import com.android.domain.models.CloudQueue
import com.android.domain.models.QueueStatus
import java.util.Date

class SaveCloudFileAsCopyUseCaseImpl(
    private val filesRepository: FilesRepository,
    private val cloudQueueManager: CloudQueueManager,
    private val localCloudManager: LocalCloudManager
) : SaveCloudFileAsCopyUseCase {

    override suspend fun execute(params: SaveCloudFileAsCopyUseCase.Params): Result<Unit> {
        val queueUpload = getCloudQueue(params)
        // Storing before the upload puts the WORKING entry in the queue for the whole upload. A
        // failure still ends with an ERROR entry rather than no entry.
        cloudQueueManager.storeToCloudQueue(queueUpload)
        val result = filesRepository.uploadFile(
            FileId.cloudTypeToFileProvider(params.type),
            params.ownerId,
            params.parentId,
            params.path,
            true
        )
        updateQueue(queueUpload, result)
        deleteOriginalFileIfPossible(params, result)
        return result
    }

    /**
     * Both branches keep every field of the WORKING entry, including its date, and change only the
     * status.
     */
    private suspend fun updateQueue(queueUpload: CloudQueue.UploadFile, result: Result<Unit>) {
        when (result) {
            is Result.Error -> {
                cloudQueueManager.storeToCloudQueue(
                    queueUpload.copy(status = QueueStatus.ERROR)
                )
            }
            is Result.Success -> {
                cloudQueueManager.storeToCloudQueue(
                    queueUpload.copy(status = QueueStatus.COMPLETED)
                )
            }
        }
    }

    private suspend fun deleteOriginalFileIfPossible(
        params: SaveCloudFileAsCopyUseCase.Params,
        result: Result<Unit>
    ) {
        // On Error the local cloud info for isCopyFromId is kept.
        if (result is Result.Success) {
            localCloudManager.deleteLocalCloudInfo(params.isCopyFromId)
        }
    }

    /**
     * The queue entry's parentId is the parent folder id, and its date is when the entry is built.
     */
    private fun getCloudQueue(params: SaveCloudFileAsCopyUseCase.Params) =
        CloudQueue.UploadFile(
            type = params.type,
            localFilePath = params.path,
            fileName = params.fileName,
            parentId = params.parentId,
            ownerId = params.ownerId,
            status = QueueStatus.WORKING,
            date = Date().time
        )
}
