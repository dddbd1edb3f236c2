/*
 * Contract for a use case whose execute returns a Flow of Boolean values.
 */
package com.android.domain.usecases

import kotlinx.coroutines.flow.Flow

interface GetFirstTimeUseCase {
    suspend fun execute(): Flow<Boolean>
}
