/*
 * Contract for logging out, reporting the outcome as a DomainResult flow.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface LogOutUseCase {

    // Public functions
    suspend fun execute(): Flow<DomainResult<Unit>>

}
