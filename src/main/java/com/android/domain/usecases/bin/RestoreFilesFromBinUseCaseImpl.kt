/*
 * Restores bin entries by returning the repository's flow unchanged, so what each Boolean means
 * and how errors surface are decided there.
 */
package com.android.domain.usecases.bin

import com.android.common.models.BinFileDataModel
import com.android.domain.FilesRepository
import kotlinx.coroutines.flow.Flow

class RestoreFilesFromBinUseCaseImpl(
    private val repository: FilesRepository
) : RestoreFilesFromBinUseCase {

    override suspend fun execute(filesToRestore: List<BinFileDataModel>): Flow<Boolean> {
        return repository.restoreFilesFromBin(filesToRestore)
    }
}
