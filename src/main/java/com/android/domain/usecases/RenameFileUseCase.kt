/*
 * Declares a suspending rename of one file that returns a Result holding a list of
 * FileManagerChanges.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface RenameFileUseCase {

    suspend fun execute(fileId: FileId, newName: String): Result<List<FileManagerChanges>>
}
