package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Implementation of the usecase for retrieving a [List] of [File], recently opened.
 *
 * @param repository The [FilesRepository] used for the component.
 */
class GetRecentOpenedFilesUseCaseImpl(private val repository: FilesRepository) :
    GetRecentOpenedFilesUseCase {

    /**
     * The repository gives the stored files at once, so a single Success goes out, mapped in list
     * order; an empty list stays a Success.
     */
    override suspend fun execute(): Flow<DomainResult<List<File>>> =
        flow { emit(DomainResult.Success(repository.getRecentOpenedFiles().map { File.mapFileItem(it) })) }
}
