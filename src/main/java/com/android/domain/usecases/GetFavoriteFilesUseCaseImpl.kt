package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Implementation of the usecase for retrieving a [List] of [File] marked as favorites.
 *
 * @param repository The [FilesRepository] used for the component.
 */
class GetFavoriteFilesUseCaseImpl(private val repository: FilesRepository) :
    GetFavoriteFilesUseCase {

    /**
     * The repository gives the stored files at once, so a single Success goes out, mapped in list
     * order; an empty list stays a Success.
     */
    override suspend fun execute(): Flow<DomainResult<List<File>>> =
        flow { emit(DomainResult.Success(repository.getFavorites().map { File.mapFileItem(it) })) }
}
