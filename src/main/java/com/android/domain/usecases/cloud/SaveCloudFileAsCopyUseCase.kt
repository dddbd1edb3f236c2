/*
 * Declares saving a copy of a cloud file, returning Result<Unit> so callers see only success or an
 * error.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.common.models.Result

interface SaveCloudFileAsCopyUseCase {
    suspend fun execute(params: Params): Result<Unit>

    /**
     * parentId may be null; every other field is required.
     */
    data class Params(
        val parentId: String?,
        val path: String,
        val type: CloudType,
        val fileName: String,
        val ownerId: String,
        val isCopyFromId: String
    )
}
