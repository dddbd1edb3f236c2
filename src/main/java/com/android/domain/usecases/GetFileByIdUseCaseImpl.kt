/*
 * Looks up a file by id through FilesRepository; a null result from the repository reaches the
 * caller unchanged.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.domain.FilesRepository

class GetFileByIdUseCaseImpl (
    private val filesRepository: FilesRepository,
) : GetFileByIdUseCase {

    override suspend fun execute(fileId: FileId): FileItem? {
        return filesRepository.getFileById(fileId)
    }
}
