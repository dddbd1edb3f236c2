/*
 * Copies the selected entries from path into targetPath by delegating to the FilesRepository, and
 * returns the resulting file manager changes or a failed Result.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository

class CopySelectionImpl(private val repository: FilesRepository) : CopySelectionUseCase {
    override suspend fun execute(path: String, targetPath: String,selection: List<String>): Result<List<FileManagerChanges>> {
        return repository.copySelection(path, targetPath,selection)
    }
}
