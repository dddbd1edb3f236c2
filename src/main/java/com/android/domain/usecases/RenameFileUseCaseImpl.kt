/*
 * Renames a file through FilesRepository.renameFile after clearing MemoryHome, and passes the
 * repository's Result of changes back unchanged.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

internal class RenameFileUseCaseImpl(private val repository: FilesRepository) : RenameFileUseCase {

    override suspend fun execute(fileId: FileId, newName: String): Result<List<FileManagerChanges>> {
        // Cleared unconditionally before the rename, so MemoryHome is emptied even if the rename
        // then fails.
        MemoryHome.clear()
        return repository.renameFile(fileId, newName)
    }
}
