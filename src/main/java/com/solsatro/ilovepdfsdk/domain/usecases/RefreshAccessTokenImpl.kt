/*
 * Implements RefreshAccessToken by delegating to AuthRepository.refreshAuthToken and returning the
 * repository's flow unchanged, with no logic of its own.
 */
package com.solsatro.ilovepdfsdk.domain.usecases

import com.solsatro.ilovepdfsdk.domain.AuthRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

internal class RefreshAccessTokenImpl (private val repository: AuthRepository): RefreshAccessToken {

    override suspend fun execute(): Flow<DomainResult<String>> {
        return repository.refreshAuthToken()
    }
}
