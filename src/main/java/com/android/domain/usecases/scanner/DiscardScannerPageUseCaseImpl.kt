/*
 * Deletes a discarded page's image files by passing the given paths straight to the files
 * repository.
 */
package com.android.domain.usecases.scanner

import com.android.domain.FilesRepository

class DiscardScannerPageUseCaseImpl(
    private val filesRepository: FilesRepository
) : DiscardScannerPageUseCase{

    override suspend fun execute(pagePaths: List<String>) {
        filesRepository.deleteFiles(pagePaths)
    }
}
