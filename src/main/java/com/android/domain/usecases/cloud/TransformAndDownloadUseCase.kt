package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result

interface TransformAndDownloadUseCase {
    /**
     * Success carries the path of the downloaded file.
     */
    suspend fun execute(
        transformMimeType: String,
        fileId: FileId,
        name: String,
        destPath: String
    ): Result<String>
}
