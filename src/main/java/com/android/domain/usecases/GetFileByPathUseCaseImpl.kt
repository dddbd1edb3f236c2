/*
 * Resolves a path to a FileItem, preferring the repository's record and otherwise building one
 * from the path string alone, so callers never get null.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileItem
import com.android.domain.FilesRepository

class GetFileByPathUseCaseImpl (
    private val filesRepository: FilesRepository,
) : GetFileByPathUseCase {

    override suspend fun execute(path: String): FileItem {
        val file = filesRepository.getFileByPath(path)
        return file ?: FileItem.fromPath(path)
    }
}
