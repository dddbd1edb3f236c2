/*
 * Passes the given entries to the repository's delete and relays each emitted result with the same
 * content.
 */
package com.android.domain.usecases.bin

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DeleteBinFileUseCaseImpl(
    private val repository: FilesRepository,
) : DeleteBinFileUseCase {
    override suspend fun execute(filesToDelete: List<String>): Flow<DomainResult<String>> =
        repository
            .deleteBinFiles(
                filesToDelete = filesToDelete,
            ).map { domainResult ->
                when (domainResult) {
                    is DomainResult.Error -> DomainResult.Error(domainResult.exception)
                    is DomainResult.Success -> DomainResult.Success(domainResult.data)
                }
            }
}
