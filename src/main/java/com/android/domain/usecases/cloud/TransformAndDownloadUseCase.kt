package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result

interface TransformAndDownloadUseCase {
    /**
     * Success may carry a null string, so callers must check it.
     */
    suspend fun execute(
        transformMimeType: String,
        fileId: FileId,
        name: String,
        destPath: String
    ): Result<String?>
}
