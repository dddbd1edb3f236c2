/*
 * Maps the repository's OCR text stream for a path into results: each non-blank string becomes
 * Success, while null or blank text becomes an Error.
 */
package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetOCRUseCaseImpl(private val repository: FilesRepository) : GetOCRUseCase {

    override suspend fun execute(path: String): Flow<DomainResult<String>> {
        return repository.getOCR(path).map {
            if (it == null) DomainResult.Error(Exception())
            else {
                // Whitespace-only text such as "  \n" counts as no recognized text and gives an
                // Error whose exception has no message.
                if (it.trim().isEmpty()) DomainResult.Error(Exception())
                else DomainResult.Success(it)
            }

        }
    }

}
