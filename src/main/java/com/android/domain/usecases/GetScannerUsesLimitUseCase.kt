/*
 * Contract for a use case that streams the scanner tool's uses-limit data.
 */
package com.android.domain.usecases

import com.android.domain.models.ToolUsesDomainModel
import kotlinx.coroutines.flow.Flow

interface GetScannerUsesLimitUseCase {
    suspend fun execute(): Flow<ToolUsesDomainModel>
}
