/*
 * Contract mapping a path to a Flow of DomainResult String values.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface GetOCRUseCase {
    suspend fun execute(path: String): Flow<DomainResult<String>>
}
