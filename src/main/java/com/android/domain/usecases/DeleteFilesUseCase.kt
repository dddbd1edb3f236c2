/*
 * Contract for deleting files from a parent, offered in two forms: by FileId values or by local
 * path strings.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface DeleteFilesUseCase {

    suspend fun execute(
        parent: FileId,
        filesToDelete: List<FileId>
    ): Result<List<FileManagerChanges>>

    suspend fun execute(path: String, filesToDelete: List<String>): Result<List<FileManagerChanges>>

}
