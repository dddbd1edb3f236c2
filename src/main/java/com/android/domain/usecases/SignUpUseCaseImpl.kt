/*
 * Turns the repository's sign-up flow into a flow of user results. Each success clears MemoryHome,
 * stores its token through SessionManager and is reduced to its user. Errors pass through with the
 * same exception. Since map is lazy, this work runs only as a collector receives each success.
 */
package com.android.domain.usecases

import com.android.domain.SessionManager
import com.android.domain.UserRepository
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import com.android.domain.usecases.landing.MemoryHome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SignUpUseCaseImpl(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository
) : SignUpUseCase {

    override suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>> =
        userRepository.signUp(params).map { signUpResult ->
            when(signUpResult) {
                is DomainResult.Error -> DomainResult.Error(signUpResult.exception)
                is DomainResult.Success -> {
                    DomainResult.Success(storeTokenAndGetUser(signUpResult.data))
                }
            }
        }

    private suspend fun storeTokenAndGetUser(authDomainModel: AuthDomainModel): UserDomainModel {
        MemoryHome.clear()
        authDomainModel.token.also { token -> sessionManager.storeToken(token) }
        return authDomainModel.user
    }
}
