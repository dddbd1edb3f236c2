/*
 * Contract for downloading a cloud folder by FileId and name into destPath.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result

interface DownloadCloudFolderUseCase {
    suspend fun execute(fileId: FileId, name: String, destPath: String): com.android.common.models.Result<String>
}
