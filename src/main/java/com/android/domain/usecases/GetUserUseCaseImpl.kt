/*
 * Fetches either the signed-in user or the guest user through the user repository, depending on
 * whether the session holds a token.
 */
package com.android.domain.usecases

import com.android.domain.SessionManager
import com.android.domain.UserRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

class GetUserUseCaseImpl(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository
) : GetUserUseCase {
    // A stored token means a signed-in user; otherwise the guest user is returned
    override suspend fun execute(): Flow<DomainResult<UserDomainModel>> {
        // The token's value is never passed on. Only whether it is null decides which repository
        // call runs.
        return sessionManager.getUserToken()?.let {
            userRepository.getUser()
        } ?: getGuestUser()
    }

    private suspend fun getGuestUser(): Flow<DomainResult<UserDomainModel>> = userRepository.getGuestUser()

}
