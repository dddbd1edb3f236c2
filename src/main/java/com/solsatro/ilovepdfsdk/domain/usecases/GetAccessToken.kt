/*
 * Contract for obtaining an access token, emitted through a Flow of DomainResult values.
 */
package com.solsatro.ilovepdfsdk.domain.usecases

import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface GetAccessToken {
    suspend fun execute(): Flow<DomainResult<String>>
}
