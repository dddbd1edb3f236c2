/*
 * Hands the folder path to the repository's bulk delete and relays its flow of results with the
 * same content.
 */
package com.android.domain.usecases.bin

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DeleteAllBinFilesUseCaseImpl(
    private val binFileRepository: FilesRepository,
) : DeleteAllBinFilesUseCase {
    override suspend fun execute(actualBinFolderPath: String): Flow<DomainResult<String>> =
        binFileRepository
            .deleteAllBinFiles(
                actualBinFolderPath = actualBinFolderPath,
            ).map { domainResult ->
                when (domainResult) {
                    is DomainResult.Error -> DomainResult.Error(domainResult.exception)
                    is DomainResult.Success -> DomainResult.Success(domainResult.data)
                }
            }
}
