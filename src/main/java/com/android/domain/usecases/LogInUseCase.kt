/*
 * Contract for logging in: takes the sign-up parameter model and returns the resulting user as a
 * flow of results.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

interface LogInUseCase {
    suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>>
}
