package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of the usecase for retrieving a [List] of [File] marked as favorites.
 *
 * @param repository The [FilesRepository] used for the component.
 */
class GetFavoriteFilesUseCaseImpl(private val repository: FilesRepository) :
    GetFavoriteFilesUseCase {

    /**
     * Emits one result per repository emission, in order, and an empty list stays a Success. The
     * when has no else branch, so a new DomainResult subtype stops this compiling.
     */
    override suspend fun execute(): Flow<DomainResult<List<File>>> =
        repository.getFavorites()
            .map { result ->
                // Re-wrap each repository result into a new domain result.
                when (result) {
                    is DomainResult.Success -> DomainResult.Success(result.data)
                    is DomainResult.Error -> DomainResult.Error(result.exception)
                }
            }
}
