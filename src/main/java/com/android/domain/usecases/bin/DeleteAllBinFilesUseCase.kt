/*
 * Contract that takes a bin folder path and returns a flow of string results.
 */
package com.android.domain.usecases.bin

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface DeleteAllBinFilesUseCase {
    suspend fun execute(actualBinFolderPath: String): Flow<DomainResult<String>>
}
