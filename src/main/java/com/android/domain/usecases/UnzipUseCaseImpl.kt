/*
 * Delegates straight to FilesRepository.unzip, so the Result and its list of FileManagerChanges
 * come back from the repository unchanged.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository

class UnzipUseCaseImpl(
    private val repository: FilesRepository
) : UnzipUseCase {

    override suspend fun execute(
        path: String,
        folderName: String
    ): Result<List<FileManagerChanges>> = repository.unzip(path, folderName)
}
