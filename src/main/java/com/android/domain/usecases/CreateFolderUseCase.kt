/*
 * Contract for creating a named folder under the parent FileId, returning the resulting changes as
 * a Result.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface CreateFolderUseCase {
    suspend fun execute(parentId: FileId, name: String): Result<List<FileManagerChanges>>
}
