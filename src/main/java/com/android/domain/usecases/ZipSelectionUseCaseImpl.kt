/*
 * Fulfils the zip contract by handing the path, archive name and selection unchanged to
 * FilesRepository.zipSelection and returning its Result as is, with no checks or mapping here.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository

class ZipSelectionUseCaseImpl(private val repository: FilesRepository): ZipSelectionUseCase {

    override suspend fun execute(path: String,
                                 zipName: String,
                                 selection: List<String>
    ): Result<List<FileManagerChanges>> = repository.zipSelection(path, zipName, selection)
}
