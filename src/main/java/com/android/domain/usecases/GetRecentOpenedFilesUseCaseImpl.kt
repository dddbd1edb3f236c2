package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of the usecase for retrieving a [List] of [File], recently opened.
 *
 * @param repository The [FilesRepository] used for the component.
 */
class GetRecentOpenedFilesUseCaseImpl(private val repository: FilesRepository) :
    GetRecentOpenedFilesUseCase {

    /**
     * Errors arrive as DomainResult.Error values, not thrown, keeping their exception. Each
     * repository emission maps to exactly one result; adding a DomainResult subtype needs a branch
     * here to compile.
     */
    override suspend fun execute(): Flow<DomainResult<List<File>>> =
        repository.getRecentOpenedFiles()
            .map { result ->
                // Re-wrap each repository result into a new domain result.
                when (result) {
                    is DomainResult.Success -> DomainResult.Success(result.data)
                    is DomainResult.Error -> DomainResult.Error(result.exception)
                }
            }
}
