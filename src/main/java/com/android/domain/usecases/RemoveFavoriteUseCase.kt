/*
 * Declares a suspending removal of one favorite by FileId, reporting the outcome as Result<Unit>.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.Result

interface RemoveFavoriteUseCase {
    suspend fun execute(fileId: FileId): Result<Unit>
}
