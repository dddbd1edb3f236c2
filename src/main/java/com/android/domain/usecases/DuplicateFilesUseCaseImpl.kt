/*
 * Duplicates the listed entries by handing path and list unchanged to the repository's
 * duplicateFiles and returning its Result; MemoryHome is not cleared here.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository

class DuplicateFilesUseCaseImpl(private val repository: FilesRepository) : DuplicateFilesUseCase {
    override suspend fun execute(
        path: String,
        filesToDuplicate: List<String>
    ): Result<List<FileManagerChanges>> {
        return repository.duplicateFiles(path, filesToDuplicate)
    }
}
