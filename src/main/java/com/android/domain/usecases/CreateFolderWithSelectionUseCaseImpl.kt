/*
 * Passes path, folder name and selection unchanged to the repository's createFolderWithSelection
 * and returns its Result; no checks run here, so empty names or selections reach the repository as
 * given.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository

class CreateFolderWithSelectionUseCaseImpl(private val repository: FilesRepository) :
    CreateFolderWithSelectionUseCase {
    override suspend fun execute(
        path: String,
        folderName: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>> {
        return repository.createFolderWithSelection(path, folderName, selection)
    }
}
