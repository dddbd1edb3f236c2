/*
 * Declares a suspending upload of a local file to a cloud account, described by Params, returning
 * a payload-free Result.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.common.models.Result

interface UploadFileToCloudUseCase {
    suspend fun execute(params: Params): Result<Unit>

    data class Params(
        val parentId: String?,
        val path: String,
        val type: CloudType,
        val fileName: String,
        val ownerId: String
    )
}
