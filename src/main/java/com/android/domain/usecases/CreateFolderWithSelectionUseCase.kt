/*
 * Contract for creating a folder named folderName under path, together with a list of selected
 * entries.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface CreateFolderWithSelectionUseCase {
    suspend fun execute(
        path: String,
        folderName: String,
        selection: List<String>
    ): Result<List<FileManagerChanges>>
}
