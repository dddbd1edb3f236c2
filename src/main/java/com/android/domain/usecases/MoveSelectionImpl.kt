/*
 * Moves the selected file IDs from parent to target by delegating to the repository and returns
 * its list of changes.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.landing.MemoryHome

class MoveSelectionImpl(
    private val repository: FilesRepository
) : MoveSelectionUseCase {

    // Public functions
    override suspend fun execute(
        parent: FileId, target: FileId, selection: List<FileId>
    ): Result<List<FileManagerChanges>> {
        // Cleared on every call, before the move runs and whether or not it succeeds.
        MemoryHome.clear()
        return repository.moveSelection(
            parent = parent,
            target = target,
            selection = selection
        )
    }
}
