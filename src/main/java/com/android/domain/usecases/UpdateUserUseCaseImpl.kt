/*
 * Adapts the repository's user update for callers that need only the user: each value the
 * repository's flow emits is mapped one to one, an error keeping its exception and a success
 * replaced by the user taken from its data.
 */
package com.android.domain.usecases

import com.android.domain.UserRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * @property userRepository provider for the @UserRepository interface
 */
class UpdateUserUseCaseImpl(private val userRepository: UserRepository) : UpdateUserUseCase {
    override suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>> =
        userRepository.updateUser(params).map {
            when (it) {
                is DomainResult.Error -> DomainResult.Error(it.exception)
                is DomainResult.Success -> DomainResult.Success(it.data.user)
            }
        }
}
