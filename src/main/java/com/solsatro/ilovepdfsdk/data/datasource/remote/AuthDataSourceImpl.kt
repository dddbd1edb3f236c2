/*
 * Supplies auth tokens as single-value flows. getAuthToken reads whatever TokenManager holds,
 * while refreshAuthToken requests a new token for projectId, maps it to a string, stores it on
 * success and emits the outcome. Failures reach callers as DataResult.Error instead of thrown
 * exceptions.
 */
package com.solsatro.ilovepdfsdk.data.datasource.remote

import com.solsatro.ilovepdfsdk.api.ILovePDFApiService
import com.solsatro.ilovepdfsdk.api.models.AuthTokenBody
import com.solsatro.ilovepdfsdk.api.token.TokenManager
import com.solsatro.ilovepdfsdk.data.AuthDataSource
import com.solsatro.ilovepdfsdk.data.datasource.mapper.TokenMapper
import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.exception.NoTokenException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AuthDataSourceImpl(
    private val projectId: String,
    private val apiService: ILovePDFApiService,
    private val tokenManager: TokenManager,
    private val mapper: TokenMapper
) : RemoteDataSource(), AuthDataSource {

    override suspend fun getAuthToken(): Flow<DataResult<String>> {
        // Makes no network call. When nothing is stored, the result is a NoTokenException error.
        return tokenManager.getToken()?.let { token ->
            flow { emit(DataResult.Success(token)) }
        } ?: flow { emit(DataResult.Error(NoTokenException())) }
    }

    override suspend fun refreshAuthToken(): Flow<DataResult<String>> {
        return try {
            // The request, mapping and saving all run when this method is called, not when the
            // returned flow is collected.
            val result = mapper.mapApiTokenToDataToken(
                handleApiResponse(
                    apiService.getAuthToken(
                        AUTH_URL,
                        authTokenBody = AuthTokenBody(projectId)
                    )
                )
            )
            saveToken(result)
            flow {
                emit(result)
            }
        } catch (e: Exception) {
            // Any exception from the call, the mapping or the saving becomes a one-item error
            // flow.
            flow { emit(DataResult.Error(e)) }
        }
    }

    private suspend fun saveToken(result: DataResult<String>) {
        // Only a successful result is stored, so an error leaves any earlier token in
        // TokenManager.
        if (result is DataResult.Success) {
            tokenManager.saveToken(result.data)
        }
    }

    companion object {
        const val AUTH_URL = "auth"
    }
}
