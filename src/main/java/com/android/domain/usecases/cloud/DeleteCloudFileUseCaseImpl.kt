/*
 * Deletes cloud files one at a time, in list order, through CloudFileRepository. After a remote
 * delete succeeds, it removes the downloaded local file through FilesRepository and then drops
 * that file's LocalCloudManager record. A remote failure is stored as a returned error rather than
 * thrown, so the rest of the list is still processed.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.CloudFileRepository
import com.android.domain.FilesRepository
import com.android.domain.LocalCloudManager
import java.io.File

class DeleteCloudFileUseCaseImpl(
    private val repository: CloudFileRepository,
    private val filesRepository: FilesRepository,
    private val localCloudManager: LocalCloudManager,
) : DeleteCloudFileUseCase {

    override suspend fun execute(params: List<DeleteCloudFileUseCase.Params>): Map<String, Exception> {
        val errors = mutableMapOf<String, Exception>()

        for (fileToDelete in params) {
            // Only failures are added, so an empty input or full success gives an empty map; a
            // repeated fileId keeps only its last error.
            deleteFile(fileToDelete)?.let {
                errors[fileToDelete.fileId] = it
            }
        }

        return errors
    }

    private suspend fun deleteFile(
        fileToDelete: DeleteCloudFileUseCase.Params,
    ): Exception? {
        val cloudFileId = fileToDelete.fileId

        return when (val result = repository.deleteFile(cloudFileId)) {
            is Result.Error -> result.exception
            is Result.Success -> {
                // Local cleanup runs only after the remote delete succeeds, so a failed delete
                // leaves the local file and its record in place.
                deleteFromLocal(cloudFileId, fileToDelete.localPath)
                null
            }
        }
    }

    private suspend fun deleteFromLocal(cloudFileId: String, localPath: String?) {
        // With no local path, neither the local file nor its LocalCloudManager record is removed.
        if (localPath.isNullOrEmpty()) return

        val file = File(localPath)
        val parentFile = FileId.fromLocalPath(file.parent)
        val fileToDelete = FileId.fromLocalPath(file.path)

        filesRepository.deleteFiles(parentFile, listOf(fileToDelete))
        localCloudManager.deleteLocalCloudInfo(cloudFileId)
    }
}
