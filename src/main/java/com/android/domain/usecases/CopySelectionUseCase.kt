/*
 * Contract for copying a selection of entries under path into targetPath.
 */
package com.android.domain.usecases

import com.android.common.models.FileManagerChanges
import com.android.common.models.Result

interface CopySelectionUseCase {
    suspend fun execute(path:String, targetPath: String,selection: List<String>): Result<List<FileManagerChanges>>
}
