/*
 * Passes the parent id and name unchanged to CloudFileRepository.createFolder and returns its
 * Result, adding no checks of its own.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.Result
import com.android.domain.CloudFileRepository

class CreateCloudFolderUseCaseImpl(
    private val cloudFileRepository: CloudFileRepository
) : CreateCloudFolderUseCase {
    override suspend fun execute(parentId: String?, name: String): Result<Unit> {
        return cloudFileRepository.createFolder(parentId, name)
    }
}
