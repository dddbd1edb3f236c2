/*
 * Contract for duplicating the listed entries inside path, returning the resulting changes.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface DuplicateFilesUseCase {
    suspend fun execute(path: String, filesToDuplicate: List<String>): Result<List<FileManagerChanges>>
}
