/*
 * Contract for signing up: takes the sign-up parameters and returns a flow of domain results
 * carrying a user model.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

interface SignUpUseCase {
  suspend fun execute(params: SignUpParamsDomainModel): Flow<DomainResult<UserDomainModel>>
}
