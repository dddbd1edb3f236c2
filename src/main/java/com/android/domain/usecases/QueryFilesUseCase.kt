package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow

/**
 * A use case for querying a list of files that match the given condition
 */
interface QueryFilesUseCase {

    /**
     * Each emission carries either the matching files or the failure cause.
     */
    suspend fun execute(query: String): Flow<DomainResult<List<File>>>
}
