/*
 * Creates a folder through the repository's addFolder; unlike adding favorites or deleting files,
 * this leaves MemoryHome untouched.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository

class CreateFolderUseCaseImpl(private val repository: FilesRepository) : CreateFolderUseCase {
    override suspend fun execute(parentId: FileId, name: String): Result<List<FileManagerChanges>> {
        return repository.addFolder(parentId, name)
    }

}
