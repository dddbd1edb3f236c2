package com.solsatro.ilovepdfsdk.domain

import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for authentication operations.
 * 
 * This interface defines the contract for authentication operations
 * in the domain layer, abstracting the data layer details while
 * using only domain models.
 */
internal interface AuthRepository {
    
    /**
     * Gets an authentication token.
     * 
     * @return Flow of Domain result containing the authentication token or error
     */
    suspend fun getAuthToken(): Flow<DomainResult<String>>

    /**
     * Refreshes the current authentication token.
     * 
     * @return Flow of Domain result containing the new token or error
     */
    suspend fun refreshAuthToken(): Flow<DomainResult<String>>
}
