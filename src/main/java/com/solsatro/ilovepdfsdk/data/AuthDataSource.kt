/*
 * Contract for getting the current auth token or a refreshed one, each emitted as a Flow of
 * DataResult.
 */
package com.solsatro.ilovepdfsdk.data

import com.solsatro.ilovepdfsdk.data.models.DataResult

import kotlinx.coroutines.flow.Flow

interface AuthDataSource {
    suspend fun getAuthToken(): Flow<DataResult<String>>

    suspend fun refreshAuthToken(): Flow<DataResult<String>>
}
