/*
 * Contract for creating a named folder under an optional parent id.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.Result

interface CreateCloudFolderUseCase{
    suspend fun execute(parentId: String?, name: String): Result<Unit>
}
