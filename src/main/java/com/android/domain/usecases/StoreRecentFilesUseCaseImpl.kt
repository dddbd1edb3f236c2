/*
 * Clears MemoryHome and then hands the whole file list to FilesRepository.storeRecentFiles.
 */
package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

import java.io.File

class StoreRecentFilesUseCaseImpl(
    private val repository: FilesRepository
) : StoreRecentFilesUseCase {

    override suspend fun execute(files: List<File>) {
        // The clear comes before the store, so it happens even when the store call fails.
        MemoryHome.clear()
        repository.storeRecentFiles(files)
    }
}
