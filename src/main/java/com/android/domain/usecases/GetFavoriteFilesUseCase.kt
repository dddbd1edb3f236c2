package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow

/**
 * Interface definition for the following use case - retrieving a [List] of [File] marked as favorites.
 *
 * Use case API.
 */
interface GetFavoriteFilesUseCase {

    /**
     * Function executing the use case - retrieving a [List] of [File] marked as favorites.
     *
     * @return A [Flow] emitting the [List] of [File] marked as favorite, wrapped in a [DomainResult].
     */
    suspend fun execute(): Flow<DomainResult<List<File>>>
}
