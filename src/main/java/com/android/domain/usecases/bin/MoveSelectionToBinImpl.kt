/*
 * Moves a selection of files to the bin, picking the repository call by the provider of the
 * current folder. Before any move it clears MemoryHome and removes every selected file from
 * favorites, so those steps take effect even if the move then fails.
 */
package com.android.domain.usecases.bin

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

class MoveSelectionToBinImpl(
    private val repository: FilesRepository,
) : MoveSelectionToBinUseCase {

    override suspend fun execute(
        currentFileId: FileId,
        targetFileId: FileId,
        selection: List<FileId>
    ): Result<List<FileManagerChanges>> {
        MemoryHome.clear()
        for (fileId in selection) {
            repository.removeFavorite(fileId)
        }
        // The provider comes from currentFileId alone; the selected ids' own providers are not
        // checked.
        return when (currentFileId.provider) {
            // Only the local path uses targetFileId, and it passes plain provider ids rather than
            // FileId objects.
            FileProvider.LOCAL -> {
                repository.moveSelectionToBin(
                    currentFileId.providerFileId,
                    targetFileId.providerFileId,
                    selection.map { it.providerFileId },
                )
            }

            // Cloud providers delete the selection instead of moving it, so targetFileId is
            // ignored for them.
            FileProvider.GOOGLE_DRIVE, FileProvider.DROPBOX, FileProvider.SHARE_POINT, FileProvider.ONE_DRIVE -> repository.deleteFiles(
                currentFileId,
                selection
            )
        }
    }
}
