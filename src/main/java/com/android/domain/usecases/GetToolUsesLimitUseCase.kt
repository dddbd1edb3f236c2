/*
 * Contract for a use case exposing tool usage limits as a stream.
 */
package com.android.domain.usecases

import com.android.domain.models.ToolUsesDomainModel
import kotlinx.coroutines.flow.Flow

interface GetToolUsesLimitUseCase {
    suspend fun execute(): Flow<ToolUsesDomainModel>
}
