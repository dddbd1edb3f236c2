/*
 * Returns the premium flag of the first local user emitted, or false when the flow is empty or
 * emits null.
 */
package com.android.domain.usecases

import com.android.domain.UserRepository
import kotlinx.coroutines.flow.firstOrNull

class GetIsPremiumUseCaseImpl(private val userRepository: UserRepository) : GetIsPremiumUseCase {
    override suspend fun execute(): Boolean {
        val user = userRepository.getLocalUserFlow().firstOrNull()
        return user?.premium ?: false
    }
}
