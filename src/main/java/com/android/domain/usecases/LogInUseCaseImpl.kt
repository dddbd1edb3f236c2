package com.android.domain.usecases

import com.android.domain.SessionManager
import com.android.domain.UserRepository
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import com.android.domain.usecases.landing.MemoryHome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LogInUseCaseImpl(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository
) : LogInUseCase {

    override suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>> =
        flow {
            // Declare variable
            var userDomainModel: UserDomainModel
            var emitting = false

            // Get result
            try {
                userRepository.logIn(params).collect { result ->
                    when(result) {
                        is DomainResult.Success -> {
                            // The token is stored before Success is emitted, so a collector that
                            // sees Success already has a session.
                            userDomainModel = storeTokenAndGetUser(result.data)
                            emitting = true
                            emit(DomainResult.Success(data = userDomainModel))
                            emitting = false
                        }
                        is DomainResult.Error -> {
                            emitting = true
                            emit(DomainResult.Error(exception = result.exception))
                            emitting = false
                        }
                    }
                }
            } catch(exception: Exception) {
                // Exceptions from the repository flow or from storing the token become an Error
                // emission instead of propagating.
                if (emitting) throw exception
                emit(DomainResult.Error(exception = exception))
            }
        }

    // Helpers
    private suspend fun storeTokenAndGetUser(authDomainModel: AuthDomainModel): UserDomainModel {
        // Cached MemoryHome data is dropped before the new token is stored, so nothing cached
        // under a previous session survives login.
        MemoryHome.clear()
        sessionManager.storeToken(authDomainModel.token)
        return authDomainModel.user
    }

}
