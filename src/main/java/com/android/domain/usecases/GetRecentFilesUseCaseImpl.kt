/*
 * Passes the repository's recent-files stream through, rebuilding each Success or Error as a new
 * DomainResult that carries the same data or exception.
 */
package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetRecentFilesUseCaseImpl(private val repository: FilesRepository) : GetRecentFilesUseCase {
    override suspend fun execute(): Flow<DomainResult<List<File>>> {
       return  repository.getRecentFiles().map {
            // The when is used as an expression, so it must cover every DomainResult subtype.
            when (it) {
                is DomainResult.Success -> DomainResult.Success(it.data)
                is DomainResult.Error -> DomainResult.Error(it.exception)
            }
        }
    }
}
