/*
 * Contract for zipping selected entries under a path into a named archive, returning the file
 * manager changes.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface ZipSelectionUseCase {
    suspend fun execute(path: String, zipName: String, selection: List<String>): Result<List<FileManagerChanges>>
}
