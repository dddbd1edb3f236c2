/*
 * Turns an authorization code into an SSO user in two remote steps: it exchanges the code for a
 * token, uses that token to fetch user info, and maps each data-layer result to a domain result.
 */
package com.android.data.repository

import com.android.data.datasource.SSORemoteDataSource
import com.android.data.models.DataResult
import com.android.domain.SSORepository
import com.android.domain.models.DomainResult
import com.android.domain.models.SSOUserDomainModel

class SSORepositoryImpl(
    private val remoteDataSource: SSORemoteDataSource
) : SSORepository {
    override suspend fun getSSOUser(authCode: String): DomainResult<SSOUserDomainModel> =
        remoteDataSource.exchangeAuthCodeForToken(authCode).let { dataResult ->
            when (dataResult) {
                is DataResult.Success -> {
                    val accessToken = dataResult.data.access_token
                    // Runs only after a successful exchange. The inner dataResult shadows the
                    // outer one and holds the user-info result. An error from either step is
                    // returned with its exception unchanged.
                    remoteDataSource.getSSOUserInfo(accessToken).let { dataResult ->
                        when (dataResult) {
                            is DataResult.Success -> DomainResult.Success(dataResult.data)
                            is DataResult.Error -> DomainResult.Error(dataResult.exception)
                        }
                    }
                }

                is DataResult.Error -> DomainResult.Error(dataResult.exception)
            }
        }
}
