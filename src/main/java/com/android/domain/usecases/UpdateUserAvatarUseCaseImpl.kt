/*
 * Returns UserRepository.updateAvatar for the given path unchanged, with no mapping of its success
 * values or errors.
 */
package com.android.domain.usecases

import com.android.domain.UserRepository
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow

class UpdateUserAvatarUseCaseImpl(
    private val userRepository: UserRepository
) : UpdateUserAvatarUseCase {

    override suspend fun execute(avatarPath: String): Flow<DomainResult<String>> =
        userRepository.updateAvatar(avatarPath)
}
