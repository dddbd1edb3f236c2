/*
 * Contract for moving selected files out of a folder into a target location, returning the
 * resulting changes wrapped in Result.
 */
package com.android.domain.usecases.bin

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface MoveSelectionToBinUseCase {

    suspend fun execute(
        currentFileId: FileId,
        targetFileId: FileId,
        selection: List<FileId>
    ): Result<List<FileManagerChanges>>
}
