/*
 * Removes a file from favorites through FilesRepository after clearing MemoryHome, and returns the
 * repository's Result unchanged.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

internal class RemoveFavoriteUseCaseImpl(
    private val repository: FilesRepository
) : RemoveFavoriteUseCase {
    override suspend fun execute(fileId: FileId): Result<Unit> {
        // Runs before the repository call, so MemoryHome is cleared even if the removal then
        // fails.
        MemoryHome.clear()
        return repository.removeFavorite(fileId)
    }
}
