/*
 * Clears the file's process badge before returning the repository's open-file flow, so the badge
 * is gone even if that flow is never collected.
 */
package com.android.domain.usecases.files

import com.android.common.file_manager.FileId
import com.android.common.models.OpenFileResult
import com.android.domain.FilesRepository
import com.android.domain.ProcessBadgeManager

import kotlinx.coroutines.flow.Flow

class GetFileToOpenUseCaseImpl(
    private val filesRepository: FilesRepository,
    private val processBadgeManager: ProcessBadgeManager,
) : GetFileToOpenUseCase {
    override suspend fun execute(fileId: FileId): Flow<OpenFileResult> {
        processBadgeManager.removeBadge(fileId)

        return filesRepository.getFileToOpen(fileId)
    }
}
