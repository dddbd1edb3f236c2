/*
 * Contract for a use case that emits the recent files list wrapped in a DomainResult.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow

interface GetRecentFilesUseCase {

    suspend fun execute(): Flow<DomainResult<List<File>>>
}
