package com.solsatro.ilovepdfsdk.api.token

/**
 * Both calls suspend, so implementations may do storage I/O without blocking callers.
 */
interface TokenManager {

    /**
     * Return previously saved authToken
     */
    suspend fun getToken(): String?

    /**
     * Save [token] locally.
     */
    suspend fun saveToken(token: String?)
}
