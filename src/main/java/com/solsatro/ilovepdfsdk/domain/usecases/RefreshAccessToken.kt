/*
 * Contract for refreshing the access token, emitted through a Flow of DomainResult values.
 */
package com.solsatro.ilovepdfsdk.domain.usecases

import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

interface RefreshAccessToken {
    suspend fun execute(): Flow<DomainResult<String>>
}
