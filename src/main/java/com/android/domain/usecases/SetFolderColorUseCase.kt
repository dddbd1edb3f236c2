/*
 * Declares a suspending change of a folder's color, given as a string, that returns a Result of
 * FileManagerChanges.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface SetFolderColorUseCase {

    suspend fun execute(fileId: FileId, color: String): Result<List<FileManagerChanges>>
}
