/*
 * Sets a file's color through FilesRepository.setFileColor after clearing MemoryHome, and returns
 * the repository's Result unchanged; the color string is not checked here.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

internal class SetFolderColorUseCaseImpl(private val repository: FilesRepository) : SetFolderColorUseCase {

    override suspend fun execute(fileId: FileId, color: String): Result<List<FileManagerChanges>> {
        // Runs before the repository call, so MemoryHome is emptied even if setting the color
        // fails.
        MemoryHome.clear()
        return repository.setFileColor(fileId, color)
    }
}
