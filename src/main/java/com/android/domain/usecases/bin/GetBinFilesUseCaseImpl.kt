/*
 * Exposes the repository's bin-file query as a flow, rebuilding each emitted result as a new
 * Success or Error that carries the same list or exception.
 */
package com.android.domain.usecases.bin

import com.android.domain.FilesRepository
import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetBinFilesUseCaseImpl(
    private val binFileRepository: FilesRepository
) : GetBinFilesUseCase {

    override suspend fun execute(): Flow<DomainResult<List<DomainBinFile>>> {
        // The when is an expression and must be exhaustive, so DomainResult has only these two
        // subtypes here; a new subtype would have to be mapped before this compiles.
        return binFileRepository.queryBinFiles().map { domainResult ->
            when (domainResult) {
                is DomainResult.Success -> DomainResult.Success(domainResult.data)
                is DomainResult.Error -> DomainResult.Error(domainResult.exception)
            }
        }
    }
}
