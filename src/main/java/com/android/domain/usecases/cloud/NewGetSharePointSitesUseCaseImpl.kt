/*
 * Lists SharePoint sites for a given file through the files repository. Only the fileId variant is
 * overridden, so the no-argument execute still throws NotImplementedError.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.FileSite
import com.android.common.models.Result
import com.android.domain.FilesRepository

class NewGetSharePointSitesUseCaseImpl(private val repository: FilesRepository) :
    GetSharePointSitesUseCase {
    override suspend fun execute(fileId: FileId): List<FileSite> {
        return when (val result = repository.getFileSites(fileId)) {
            is Result.Success -> {
                result.data
            }

            is Result.Error -> {
                // Errors become an empty list.
                emptyList()
            }
        }
    }
}
