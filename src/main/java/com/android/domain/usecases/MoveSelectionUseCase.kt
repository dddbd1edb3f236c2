/*
 * Contract for moving the selected file IDs from parent to target, returning the resulting
 * FileManagerChanges as a Result.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface MoveSelectionUseCase {

    // Public functions
    suspend fun execute(
        parent: FileId, target: FileId, selection: List<FileId>
    ): Result<List<FileManagerChanges>>
}
