package com.android.data.datasource.remote

import com.android.data.api.SSOApiService
import com.android.data.api.models.SSOAuthTokenRequest
import com.android.data.datasource.SSORemoteDataSource
import com.android.data.mapper.SSOApiMapper
import com.android.data.models.DataResult
import com.android.domain.models.SSOAuthTokenDataModel
import com.android.domain.models.SSOUserDomainModel
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of the SSO remote data source.
 * Retrieves SSO data through the API service and maps it with [SSOApiMapper].
 */
class SSORemoteDataSourceImpl(
    private val ssoApiService: SSOApiService,
    private val mapper: SSOApiMapper
) : SSORemoteDataSource {

    /**
     * Exchanges an authorization code for an access token with the SSO service.
     *
     * @param authCode The authorization code to exchange
     * @return DataResult containing the authentication data or an error
     */
    override suspend fun exchangeAuthCodeForToken(authCode: String): DataResult<SSOAuthTokenDataModel> {
        // Coroutine CancellationException is rethrown so cancellation propagates; other
        // exceptions are returned as DataResult.Error.
        return try {
            // Create the request and send it to the API
            val request = SSOAuthTokenRequest(code = authCode)
            // Errors from the service call or from mapToken both end up as DataResult.Error.
            // Only cancellation is thrown to the caller.
            val apiResponse = ssoApiService.getSSOAccessToken(request.toMap())

            // Map the API response to our domain model using the mapper
            DataResult.Success(mapper.mapToken(apiResponse))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Handle exceptions
            DataResult.Error(e)
        }
    }

    /**
     * Retrieves user information from the SSO service using the provided access token.
     *
     * @param accessToken The access token to use for the request
     * @return DataResult containing the user information or an error
     */
    override suspend fun getSSOUserInfo(accessToken: String): DataResult<SSOUserDomainModel> {
        // Same handling as exchangeAuthCodeForToken: call and mapping failures become
        // DataResult.Error, while cancellation is rethrown.
        return try {
            // Format the access token with Bearer prefix
            val bearerToken = "Bearer $accessToken"

            // Send the request to the API
            val apiResponse = ssoApiService.getSSOUserInfo(bearerToken)

            // Map the API response to our domain model using the mapper
            DataResult.Success(mapper.mapUser(apiResponse))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Handle exceptions
            DataResult.Error(e)
        }
    }
}
