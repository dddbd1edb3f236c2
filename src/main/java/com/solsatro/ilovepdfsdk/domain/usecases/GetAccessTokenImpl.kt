/*
 * Implements GetAccessToken by delegating to AuthRepository.getAuthToken and returning the
 * repository's flow unchanged, with no logic of its own.
 */
package com.solsatro.ilovepdfsdk.domain.usecases

import com.solsatro.ilovepdfsdk.domain.AuthRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

internal class GetAccessTokenImpl (private val repository: AuthRepository): GetAccessToken {

    override suspend fun execute(): Flow<DomainResult<String>> {
        return repository.getAuthToken()
    }
}
