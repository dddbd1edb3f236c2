/*
 * Passes path and text unchanged to FilesRepository.storeOCR and returns whatever that call
 * returns.
 */
package com.android.domain.usecases

import com.android.domain.FilesRepository

class StoreOCRUseCaseImpl(
    private val repository: FilesRepository
) : StoreOCRUseCase {

    override suspend fun execute(path: String, text: String) = repository.storeOCR(path, text)
}
