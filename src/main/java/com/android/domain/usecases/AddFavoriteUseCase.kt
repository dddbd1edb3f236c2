/*
 * Contract for marking one file as a favorite, returning a Result.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.Result

interface AddFavoriteUseCase {
    suspend fun execute(fileId: FileId): Result<Unit>
}
