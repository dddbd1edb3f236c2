/*
 * Clears MemoryHome and then has FilesRepository store the opened FileId.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

class StoreOpenedFileUseCaseImpl(
    private val repository: FilesRepository
) : StoreOpenedFileUseCase {

    override suspend fun execute(fileId: FileId) {
        // The clear runs first, so it has already happened even if storing then fails.
        MemoryHome.clear()
        repository.storeOpenedFile(fileId)
    }
}
