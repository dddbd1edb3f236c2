/*
 * Downloads a cloud file through FilesRepository. Unless the caller asked for a copy, it then
 * records the resulting local path in LocalCloudManager, keyed by the provider file id. The
 * repository's Result is returned unchanged, whether it succeeded or not.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.LocalCloudManager
import com.android.domain.models.LocalCloudFileParams
import java.util.Date

class DownloadCloudFileUseCaseImpl(
    private val cloudFileRepository: FilesRepository,
    private val localCloudManager: LocalCloudManager,
): DownloadCloudFileUseCase {
    override suspend fun execute(
        fileId: FileId,
        name: String,
        destPath: String,
        isSavingCopy: Boolean
    ): Result<String> {
        val response = cloudFileRepository.downloadFile(fileId, name, destPath)
        // Errors and saved copies are not tracked; response.data is the path the repository
        // reports for the downloaded file.
        if (response is com.android.common.models.Result.Success && !isSavingCopy) {
            storeLocalInfo(fileId.providerFileId, response.data)
        }

        return response
    }

    private suspend fun storeLocalInfo(fileId: String, localPath: String) {
        // Store time and modification time both start at the current epoch milliseconds, taken
        // from two separate Date calls.
        val localCloudFileParams = LocalCloudFileParams(
            id = fileId,
            path = localPath,
            storeTime = Date().time,
            modificationTime = Date().time
        )

        localCloudManager.storeLocalCloudInfo(localCloudFileParams)
    }
}
