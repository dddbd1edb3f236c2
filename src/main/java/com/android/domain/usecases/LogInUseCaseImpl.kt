/*
 * Logs a user in through the repository and passes the outcome on as a flow of DomainResult. On
 * each Success, MemoryHome is cleared and the returned token is stored in the session manager
 * before the user is emitted. Repository errors are forwarded as they are, and thrown Exceptions
 * become Error emissions.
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
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LogInUseCaseImpl(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository
) : LogInUseCase {

    /**
     * The flow is cold, so the repository is not touched until a collector starts, and each new
     * collection calls logIn again. Each repository result leads to exactly one emission.
     */
    override suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>> =
        flow {
            // Declare variable
            var userDomainModel: UserDomainModel

            // Get result
            userRepository.logIn(params).collect { result ->
                when(result) {
                    is DomainResult.Success -> {
                        // The token is stored before the emit, so a collector that receives
                        // Success can count on the token already being in the session manager.
                        userDomainModel = storeTokenAndGetUser(result.data)
                        emit(DomainResult.Success(data = userDomainModel))
                    }
                    is DomainResult.Error ->
                        emit(DomainResult.Error(exception = result.exception))
                }
            }
        }.catch { exception ->
            // Exceptions from the repository flow or from storing the token become an Error
            // emission instead of propagating; the collector's own exceptions pass through.
            if (exception !is Exception) throw exception
            emit(DomainResult.Error(exception = exception))
        }

    // Helpers
    private suspend fun storeTokenAndGetUser(authDomainModel: AuthDomainModel): UserDomainModel {
        // Clearing comes first, so it has already happened even if storeToken throws; that
        // exception then reaches the catch and is emitted as an Error.
        MemoryHome.clear()
        sessionManager.storeToken(authDomainModel.token)
        return authDomainModel.user
    }

}
