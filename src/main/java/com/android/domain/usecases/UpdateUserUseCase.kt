/*
 * Declares a use case that takes the same parameter model as sign-up and returns a flow of
 * DomainResult values carrying a UserDomainModel.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel

import kotlinx.coroutines.flow.Flow

interface UpdateUserUseCase {
    suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>>
}
