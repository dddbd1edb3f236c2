/*
 * Adapts the auth data source's token flows into domain results: each value the data source emits
 * passes through the token mapper, lazily, only as the returned flow is collected.
 */
package com.solsatro.ilovepdfsdk.domain.repository

import com.solsatro.ilovepdfsdk.data.AuthDataSource
import com.solsatro.ilovepdfsdk.domain.AuthRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.repository.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class AuthRepositoryImpl(
    private val dataSource: AuthDataSource,
    private val mapper: TokenMapper
) : AuthRepository {
    override suspend fun getAuthToken(): Flow<DomainResult<String>> =
        dataSource.getAuthToken().map {
            mapper.mapDataTokenToDomain(it)
        }

    /**
     * Same mapping as getAuthToken, applied to the data source's refresh flow instead.
     */
    override suspend fun refreshAuthToken(): Flow<DomainResult<String>> =
        dataSource.refreshAuthToken().map {
            mapper.mapDataTokenToDomain(it)
        }
}
