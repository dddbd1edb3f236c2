/*
 * Lists SharePoint sites through the cloud file repository. Only the no-argument execute is
 * overridden, so execute(fileId) still throws NotImplementedError.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.FileSite
import com.android.common.models.Result
import com.android.domain.CloudFileRepository

class GetSharePointSitesUseCaseImpl(private val cloudFileRepository: CloudFileRepository) :
    GetSharePointSitesUseCase {
    override suspend fun execute(): List<FileSite> {
        return when (val result = cloudFileRepository.getFileSites()) {
            is Result.Success -> {
                result.data
            }

            is Result.Error -> {
                // Failures collapse to an empty list, so callers cannot tell an error from having
                // no sites.
                emptyList()
            }
        }
    }
}
