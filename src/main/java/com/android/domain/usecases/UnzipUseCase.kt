/*
 * Declares a suspending unzip of path into folderName, returning file-manager changes wrapped in
 * Result.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface UnzipUseCase {
    suspend fun execute(path: String, folderName: String): Result<List<FileManagerChanges>>
}
