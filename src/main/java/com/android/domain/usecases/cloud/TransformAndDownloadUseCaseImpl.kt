/*
 * Delegates to the files repository's transformAndDownload with the arguments in the same order.
 * It returns that Result unchanged, so on success it carries the downloaded file's path.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.FilesRepository

class TransformAndDownloadUseCaseImpl(private val cloudFileRepository: FilesRepository)
    : TransformAndDownloadUseCase {

    override suspend fun execute(
        transformMimeType: String,
        fileId: FileId,
        name: String,
        destPath: String
    ): Result<String> {
        return cloudFileRepository.transformAndDownload(
            transformMimeType, fileId, name, destPath
        )
    }
}
