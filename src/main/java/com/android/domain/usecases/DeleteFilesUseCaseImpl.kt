/*
 * Deletes files through the FilesRepository and clears MemoryHome before every delete; the
 * path-based overload converts its strings to FileIds and then makes the same repository call.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

class DeleteFilesUseCaseImpl(private val repository: FilesRepository) : DeleteFilesUseCase {


    override suspend fun execute(
        parent: FileId,
        filesToDelete: List<FileId>
    ): Result<List<FileManagerChanges>> {
        // This runs before deleting, so MemoryHome is cleared even if the repository returns a
        // failure.
        MemoryHome.clear()
        return repository.deleteFiles(parent, filesToDelete)
    }

    override suspend fun execute(
        path: String,
        filesToDelete: List<String>
    ): Result<List<FileManagerChanges>> {
        MemoryHome.clear()
        // Example: path "/a" with ["/a/x"] becomes deleteFiles(FileId.fromLocalPath("/a"),
        // [FileId.fromLocalPath("/a/x")]).
        return repository.deleteFiles(
            FileId.fromLocalPath(path),
            filesToDelete.map { FileId.fromLocalPath(it) })
    }

}
