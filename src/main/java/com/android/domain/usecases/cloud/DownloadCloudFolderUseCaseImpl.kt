/*
 * Passes the folder download to FilesRepository.downloadFolder and returns its Result unchanged.
 * Unlike the file download, it writes no LocalCloudManager record for the result.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.FilesRepository

class DownloadCloudFolderUseCaseImpl(
    private val cloudFileRepository: FilesRepository,
): DownloadCloudFolderUseCase {

    override suspend fun execute(
        fileId: FileId,
        name: String,
        destPath: String
    ): com.android.common.models.Result<String> {
        return cloudFileRepository.downloadFolder(fileId, name, destPath)
    }
}
