/*
 * Marks a file as a favorite through the FilesRepository after first clearing MemoryHome.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

class AddFavoriteUseCaseImpl(
    private val repository: FilesRepository
) : AddFavoriteUseCase {
    override suspend fun execute(fileId: FileId): Result<Unit> {
        // This runs before the repository call, so MemoryHome is cleared even when adding the
        // favorite fails.
        MemoryHome.clear()
        return repository.addFavorite(fileId)
    }
}
