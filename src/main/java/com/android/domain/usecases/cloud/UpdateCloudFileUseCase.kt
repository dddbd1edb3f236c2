/*
 * Contract for updating a cloud file from the given parameters, reporting success or error.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudUpdateParams
import com.android.common.models.Result

interface UpdateCloudFileUseCase {
    suspend fun execute(updateParams: CloudUpdateParams): Result<Unit>
}
