/*
 * Contract that returns, as a flow, the list of bin files or an error.
 */
package com.android.domain.usecases.bin

import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface GetBinFilesUseCase {
    suspend fun execute(): Flow<DomainResult<List<DomainBinFile>>>
}
