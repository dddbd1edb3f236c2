package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.File
import com.android.domain.models.FileSelectionCriteria

import kotlinx.coroutines.flow.Flow

/**
 * UseCase interface for getting files for selection.
 */
interface GetFilesForSelectionUseCase {
    /**
     * Gets files based on selection criteria.
     * 
     * @param path The path where to search for files
     * @param criteria The criteria for file selection
     * @return Flow of DomainResult containing list of selectable files
     */
    suspend fun execute(
        path: String,
        criteria: FileSelectionCriteria
    ): Flow<DomainResult<List<File>>>
}
