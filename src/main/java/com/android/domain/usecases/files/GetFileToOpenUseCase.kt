/*
 * Contract for getting a flow of results for opening one file by its id.
 */
package com.android.domain.usecases.files

import com.android.common.file_manager.FileId
import com.android.common.models.OpenFileResult

import kotlinx.coroutines.flow.Flow

interface GetFileToOpenUseCase {
    suspend fun execute(fileId: FileId): Flow<OpenFileResult>
}
