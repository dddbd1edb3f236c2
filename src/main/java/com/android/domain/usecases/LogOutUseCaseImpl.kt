/*
 * Logs the user out through the repository and removes the stored session token only when the
 * repository reports Success. Each result, success or error, is passed on unchanged.
 */
package com.android.domain.usecases

import com.android.domain.SessionManager
import com.android.domain.UserRepository
import com.android.domain.models.DomainResult
import com.android.domain.usecases.landing.MemoryHome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LogOutUseCaseImpl(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository
) : LogOutUseCase {

    override suspend fun execute(): Flow<DomainResult<Unit>> {
        // This clearing runs as soon as execute is called, before the flow is collected and
        // whatever the logout result turns out to be.
        MemoryHome.clear()
        return userRepository.logOut()
            .map { result -> run {
                when(result) {
                    is DomainResult.Success -> removeSessionToken()
                    else -> { /* No action in case an error occurred */ }
                }
                result
                }
            }
    }

    // Helpers
    private suspend fun removeSessionToken() {
        // A failure here is swallowed, so the Success result is still emitted to the collector.
        try {
            sessionManager.removeToken()
        } catch(exception: Exception) {
            // No action in case an error occurred removing the token
        }
    }

}
