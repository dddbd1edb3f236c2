/*
 * Contract for downloading a cloud file to destPath, optionally as a copy; the Result's String is
 * a local path.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result

interface DownloadCloudFileUseCase {
    suspend fun execute(
        fileId: FileId,
        name: String,
        destPath: String,
        isSavingCopy: Boolean
    ): com.android.common.models.Result<String>
}
