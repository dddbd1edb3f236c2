/*
 * Contract that takes a list of bin file entries to delete and returns a flow of string results.
 */
package com.android.domain.usecases.bin

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface DeleteBinFileUseCase {
    suspend fun execute(filesToDelete: List<String>): Flow<DomainResult<String>>
}
