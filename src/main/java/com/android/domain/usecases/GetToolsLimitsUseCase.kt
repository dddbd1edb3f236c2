/*
 * Contract for fetching per-tool limits as a flow of results, each holding a list.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import kotlinx.coroutines.flow.Flow

interface GetToolsLimitsUseCase {
    suspend fun execute() : Flow<DomainResult<List<LimitDomainModel>>>
}
