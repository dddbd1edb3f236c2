/*
 * Contract for fetching the current user as a flow of results.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

interface GetUserUseCase {
    suspend fun execute(): Flow<DomainResult<UserDomainModel>>
}
